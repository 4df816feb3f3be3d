// Stand-in for manit.Mfile: renders a view onto a record file's stream, the text of each page in turn.
package manit;

import java.io.IOException;

public class Mfile {
  private final MasicOutputStream out;

  public Mfile(MasicOutputStream out) {
    this.out = out;
  }

  public void render(Mview view) throws IOException {
    for (String page : view.pages)
      out.write(page.getBytes());
  }
}
