// Stand-in for utility.cfile.CFile: opens the record files under MASIC_HOME.
package utility.cfile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import manit.Masic;
import manit.Mrecord;

public class CFile {

  public static boolean isFileExist(String name) throws IOException {
    return Files.exists(Masic.file(name));
  }

  public static Mrecord opens(String name) throws IOException {
    if (!isFileExist(name))
      throw new FileNotFoundException(name);
    return new Mrecord(name);
  }

  // Builds a missing file empty, with the layout of the class path resource <file>.layout.
  public static Mrecord openbuild(String name) throws IOException {
    if (!isFileExist(name)) {
      String file = name.split("@")[0];
      Files.copy(CFile.class.getResourceAsStream("/" + file + ".layout"), Paths.get(Masic.file(name) + ".layout"));
      Files.createFile(Masic.file(name));
    }
    return new Mrecord(name);
  }
}
