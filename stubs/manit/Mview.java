// Stand-in for manit.Mview: a report view. The renderer that draws one is not rebuilt;
// this view holds its pages as text, handed to its constructor.
package manit;

public class Mview {
  final String[] pages;

  public Mview(String... pages) {
    this.pages = pages;
  }

  public int getPageCount() {
    return pages.length;
  }
}
