package mime.tool.threading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a stream, such as the output of a child process, printing each line unless silent.
 */
public class StreamReader implements Runnable {
	private final InputStream stream;
	private final boolean silent;

	public StreamReader(InputStream stream) {
		this(stream, false);
	}

	public StreamReader(InputStream stream, boolean silent) {
		this.stream = stream;
		this.silent = silent;
	}

	@Override
	public void run() {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(stream));
			String line;
			while ((line = r.readLine()) != null) {
				if (!silent)
					System.out.println(line);
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
