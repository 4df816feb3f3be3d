// Stand-in for manit.MasicInputStream: reads the data bytes of a record file.
package manit;

import java.io.FileInputStream;
import java.io.IOException;

public class MasicInputStream extends FileInputStream {
  public MasicInputStream(String name) throws IOException {
    super(Masic.file(name).toFile());
  }
}
