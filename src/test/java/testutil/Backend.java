package testutil;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;

/** Makes the app's requests fail: stops the backend stand-in the way its copy in another class loader asks for the port. */
public final class Backend {

	private Backend() {
	}

	/** Returns once the stand-in has closed the connections it kept open; BackendServer.ensureStarted() starts it again. */
	public static void stop() {
		// Opened before the stop request, so its closing marks the moment the server has stopped.
		try (Socket kept = new Socket("api.example", 80)) {
			new URL("http://api.example/__backend/stop?pid=" + ProcessHandle.current().pid()).openStream().close();
			// If nothing closes it within 10 s, the timeout's IOException fails the test.
			kept.setSoTimeout(10000);
			try {
				kept.getInputStream().read();
			} catch (SocketException reset) {
				// closed with a reset: closed all the same
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
