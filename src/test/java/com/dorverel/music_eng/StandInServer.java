package com.dorverel.music_eng;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the stand-in game server (stubs/server) as its README command does, on a copy of
 * stubs/catalogue, and keeps the lines it prints (what it received).
 */
public class StandInServer {
	public final File dir;
	final Process p;
	final List<String> lines = new ArrayList<>();

	public StandInServer() throws Exception {
		// Tests rewrite files in the copy, such as server.properties, never in stubs/catalogue.
		dir = Files.createTempDirectory("catalogue").toFile();
		Path from = new File("stubs/catalogue").toPath();
		try (var walk = Files.walk(from)) {
			for (Path f : (Iterable<Path>) walk::iterator) {
				Path to = dir.toPath().resolve(from.relativize(f).toString());
				// Only files are copied, so an empty folder is not.
				if (!Files.isDirectory(f)) {
					Files.createDirectories(to.getParent());
					Files.copy(f, to);
				}
			}
		}
		// Runs the single source file with this JVM's own java launcher.
		p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java", "9000", "9080",
				dir.getPath()).redirectErrorStream(true).start();
		// A daemon thread, so the reader never keeps the JVM running.
		Thread t = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "utf-8"))) {
				for (String l; (l = r.readLine()) != null;) {
					synchronized (lines) {
						lines.add(l);
					}
				}
			} catch (IOException e) {
			}
		});
		t.setDaemon(true);
		t.start();
		// No test reaches the server before it prints READY.
		await("READY", 1);
	}

	/** How many printed lines contain s. */
	public int count(String s) {
		// The reader thread appends while tests count.
		synchronized (lines) {
			return (int) lines.stream().filter(l -> l.contains(s)).count();
		}
	}

	/** Waits (20 s at most) until n printed lines contain s. */
	public void await(String s, int n) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; count(s) < n;) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("server never printed " + s + ": " + lines);
			}
			Thread.sleep(20);
		}
	}

	public void stop() throws InterruptedException {
		p.destroy();
		p.waitFor();
	}
}
