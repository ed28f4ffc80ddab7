/*
 * Exercises the anti-xray plug-in end to end. Each test wipes the plugins folder, sometimes writes
 * its own config.yml, loads the plug-in through a Server, joins players and breaks blocks, then
 * checks console text and files. The before and after hooks swap System.out for a buffer and back,
 * so player messages and dispatched commands become text the tests can assert on. breaks empties
 * that buffer first, so each call returns only what its own breaks printed. All tests share the
 * on-disk plugins folder, so each relies on clean having run before it.
 */
package me.BrasaRix.AntiXray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loads the plug-in through the stand-in server, in the build's own working directory. */
class AntiXrayTest {

	/**
	 * JavaPlugin puts config.yml under plugins/<name from plugin.yml>, so this must match the
	 * plug-in's plugin.yml name.
	 */
	private static final Path FOLDER = Path.of("plugins", "kAntiXRayPorAutorExemplo");
	/**
	 * Log file of the player every test joins, under the logs folder the plug-in creates when
	 * logging is on.
	 */
	private static final Path LOG = FOLDER.resolve("logs").resolve("Steve.txt");
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void clean() throws Exception {
		if (Files.exists(Path.of("plugins"))) {
			try (Stream<Path> paths = Files.walk(Path.of("plugins"))) {
				// Reverse order deletes children before their directories, because File.delete
				// fails on a directory that is not empty.
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void restore() {
		System.setOut(console);
	}

	/**
	 * Builds config.yml text in the plug-in's layout. For example, config(false, 1, false,
	 * "console") turns logging off, sets Tempo to 1 and disables commands; the command list is
	 * always kick and say for %player%.
	 */
	private static String config(boolean log, int tempo, boolean habilitar, String executor) {
		return "Log:\n  Ativada: " + log + "\nTempo: " + tempo + "\nExecutar-Comando:\n  habilitar: " + habilitar
				+ "\n  executor: " + executor + "\n  comando:\n  - kick %player%\n  - say %player% usa Xray\n";
	}

	/** Writes config.yml first when one is given, then enables the plug-in with Steve online. */
	private void start(String config) throws Exception {
		if (config != null) {
			Files.createDirectories(FOLDER);
			Files.writeString(FOLDER.resolve("config.yml"), config);
		}
		// A new Server also brings a fresh player map and handler list, so nothing carries over
		// from an earlier start.
		server = new Server();
		server.load(getClass().getClassLoader());
		server.join("Steve");
	}

	private String breaks(Material type, int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			server.breakBlock("Steve", type);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesDefaultConfigAndLogsFolder() throws Exception {
		start(null);
		// Compares against the config.yml on the test class path, which saveDefaultConfig copies
		// when no file is there.
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8),
				Files.readString(FOLDER.resolve("config.yml")));
		assertTrue(Files.isDirectory(FOLDER.resolve("logs")));
	}

	@Test
	void enableWithLogOffMakesNoLogsFolder() throws Exception {
		start(config(false, 30, false, "console"));
		assertFalse(Files.exists(FOLDER.resolve("logs")));
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("A Pasta logs nao foi criada"));
	}

	@Test
	void disableStopsCounting() throws Exception {
		start(null);
		server.join("Admin", "hax.kxray");
		breaks(Material.DIAMOND_ORE, 4);
		server.stop();
		assertFalse(breaks(Material.DIAMOND_ORE, 1).contains("Xray"));
	}

	@Test
	void alertsStaffAtEachOresThresholds() throws Exception {
		start(null);
		server.join("Admin", "hax.kxray");
		server.join("Guest");
		// Stone must print nothing at all, even after 30 breaks.
		assertEquals("", breaks(Material.STONE, 30));
		// Each row holds an ore, the break count that gives [Provavelmente] and the one that gives
		// [Definitivamente]; for example, diamond alerts on the 5th and the 15th break.
		Object[][] ores = { { Material.DIAMOND_ORE, 5, 15 }, { Material.IRON_ORE, 7, 20 }, { Material.GOLD_ORE, 6, 16 },
				{ Material.COAL_ORE, 10, 26 } };
		for (Object[] ore : ores) {
			Material type = (Material) ore[0];
			int lower = (Integer) ore[1], upper = (Integer) ore[2];
			// lower - 1 breaks must stay silent, so the alert fires exactly at lower; this also
			// requires each ore to be counted apart from the ores before it.
			assertEquals("", breaks(type, lower - 1), type.name());
			String alert = breaks(type, 1);
			assertTrue(alert.contains("[to Admin] Steve esta [Provavelmente] usando Xray! [Encontrou " + lower), alert);
			assertFalse(alert.contains("[to Guest]"), alert);
			// Brings the total to upper - 1, for example 4 + 1 + 9 = 14 for diamond, so the next
			// single break hits upper.
			breaks(type, upper - lower - 1);
			alert = breaks(type, 1);
			assertTrue(alert.contains("[to Admin] Steve esta [Definitivamente] usando Xray! [Encontrou mais de " + upper), alert);
		}
	}

	@Test
	void logsEachOccurrenceOnceWithNoStaffOnline() throws Exception {
		start(null);
		// The file already exists after start; the assertions below require the plug-in to append
		// to it rather than overwrite it.
		Files.writeString(LOG, "anterior\n");
		breaks(Material.DIAMOND_ORE, 5);
		List<String> lines = Files.readAllLines(LOG);
		// Two lines are expected: the one written above and a single entry for the 5th break, with
		// only Steve online.
		assertEquals(2, lines.size(), lines.toString());
		assertEquals("anterior", lines.get(0));
		// A bracketed timestamp in the form dd-dd-dddd dd:dd:dd, then the message, which ends with
		// a space.
		assertTrue(lines.get(1).matches(
				"\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d\\]Steve esta \\[Provavelmente\\] usando Xray! \\[Encontrou 5 Diamantes\\] "),
				lines.get(1));
	}

	@Test
	void logOffWritesNothing() throws Exception {
		start(config(false, 30, false, "console"));
		// The folder exists, so a missing file shows the plug-in chose not to write, not that it
		// had nowhere to write.
		Files.createDirectories(LOG.getParent());
		breaks(Material.DIAMOND_ORE, 15);
		assertFalse(Files.exists(LOG));
	}

	@Test
	void countGoesBackToZeroAfterTempo() throws Exception {
		// Tempo 1 pairs with the 1.5 s sleep: afterwards 4 diamond breaks must be silent and the
		// 5th must alert again, which shows the count restarted from zero.
		start(config(false, 1, false, "console"));
		server.join("Admin", "hax.kxray");
		assertTrue(breaks(Material.DIAMOND_ORE, 5).contains("[Provavelmente]"));
		Thread.sleep(1500);
		assertEquals("", breaks(Material.DIAMOND_ORE, 4));
		assertTrue(breaks(Material.DIAMOND_ORE, 1).contains("[Provavelmente]"));
	}

	@Test
	void runsCommandsAsTheConfiguredExecutor() throws Exception {
		// Each row holds habilitar, executor and the expected sender name. null means no command
		// must run, as with executor "ninguem" or habilitar false; PLAYER runs the commands as
		// Steve.
		String[][] cases = { { "true", "console", "CONSOLE" }, { "true", "PLAYER", "Steve" }, { "true", "ninguem", null },
				{ "false", "console", null } };
		for (String[] c : cases) {
			// Every case starts its own server within this one test, so the folder is wiped and
			// config.yml rewritten each time.
			clean();
			start(config(false, 30, Boolean.parseBoolean(c[0]), c[1]));
			String ran = breaks(Material.DIAMOND_ORE, 15);
			// 15 diamond breaks pass both thresholds, yet each command is expected exactly once,
			// with %player% replaced by Steve.
			String expected = c[2] == null ? "" : c[2] + " issued server command: /kick Steve\n" + c[2]
					+ " issued server command: /say Steve usa Xray\n";
			assertEquals(expected, ran, String.join(" ", c));
			// Disables the plug-in before the next case makes its server.
			server.stop();
		}
	}
}
