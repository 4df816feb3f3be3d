// Stand-in for utility.cfile.TempMasic: moves a temp file onto a record file.
package utility.cfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import manit.Masic;

public class TempMasic {

  // The temp's data, and its layout when it has one, replace those of name.
  public static void moveTempTo(String tempName, String name) throws IOException {
    Files.move(Masic.file(tempName), Masic.file(name), StandardCopyOption.REPLACE_EXISTING);
    Path layout = Paths.get(Masic.file(tempName) + ".layout");
    if (Files.exists(layout))
      Files.move(layout, Paths.get(Masic.file(name) + ".layout"), StandardCopyOption.REPLACE_EXISTING);
  }
}
