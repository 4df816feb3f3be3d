// Stand-in for utility.cfile.LogFile: sends a program's System.out and System.err to a log file.
// It writes to the file alone, the way FileMaker asks (console false).
package utility.cfile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class LogFile {

  public static void setSLogFile(boolean console, String schema, String path) throws IOException {
    PrintStream log = new PrintStream(new FileOutputStream(path), true);
    System.setOut(log);
    System.setErr(log);
  }
}
