// Stand-in for manit.MasicOutputStream: writes the data bytes of a record file, made or replaced.
package manit;

import java.io.FileOutputStream;
import java.io.IOException;

public class MasicOutputStream extends FileOutputStream {
  public MasicOutputStream(String name) throws IOException {
    super(Masic.file(name).toFile());
  }
}
