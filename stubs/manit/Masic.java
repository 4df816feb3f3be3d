// Stand-in for manit.Masic: where record files lie, and their temp files.
package manit;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import rte.MLayout;

public class Masic {
  // An environment variable, so that a child JVM sees the same files.
  private static final String HOME = System.getenv().getOrDefault("MASIC_HOME", "masic");

  // "file@schema" is HOME/schema/file, a name without '@' is HOME/name; its folder is made when missing.
  public static Path file(String name) throws IOException {
    int at = name.indexOf('@');
    Path file = at < 0 ? Paths.get(HOME, name) : Paths.get(HOME, name.substring(at + 1), name.substring(0, at));
    Files.createDirectories(file.getParent());
    return file;
  }

  // A new empty file, its unique name made from name, with the spec's layout.
  public static Mrecord makeTemp(String name, MasicSpec spec) throws IOException {
    Path temp = Files.createTempFile(file(name).getParent(), name, "");
    StringBuilder layout = new StringBuilder();
    for (byte[] line : MLayout.getLayout(spec.layout))
      layout.append(new String(line)).append('\n');
    Files.write(Paths.get(temp + ".layout"), layout.toString().getBytes());
    return new Mrecord(temp.getFileName().toString());
  }
}
