/* Stand-in for the picture host lh3.googleusercontent.com, a server that can't be had here: a small
 * HTTPS server on this machine's port 443 that serves the pictures stored in stubs/pictures, a
 * request /<path>/w<width>/ getting <path>.png scaled to that width, and 404 for a path it doesn't
 * hold. Settings (system properties) give the pictures' folder and the key store; the host name is
 * pointed at this machine by a hosts file, not by code. */
package com.googleusercontent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PictureHost {

	private static final Pattern REQUEST = Pattern.compile("/(.+)/w(\\d+)/");

	public static HttpsServer start() throws Exception {
		char[] password = System.getProperty("picturehost.password").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("picturehost.keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);
		// The JDK's TLS classes set themselves up on first use; done here, before Robolectric puts its
		// own security provider first, which they can't use.
		ssl.createSSLEngine();

		File pictures = new File(System.getProperty("picturehost.pictures"));
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> serve(exchange, pictures));
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, File pictures) throws IOException {
		Matcher request = REQUEST.matcher(exchange.getRequestURI().getPath());
		File file = request.matches() ? new File(pictures, request.group(1) + ".png") : null;
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		BufferedImage picture = ImageIO.read(file);
		int width = Integer.parseInt(request.group(2));
		int height = picture.getHeight() * width / picture.getWidth();
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = scaled.createGraphics();
		graphics.drawImage(picture, 0, 0, width, height, null);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		exchange.getResponseBody().write(png.toByteArray());
		exchange.close();
	}
}
