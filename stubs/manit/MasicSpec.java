// Stand-in for manit.MasicSpec: what a new record file is made with.
package manit;

public class MasicSpec {
  final Layout layout;

  public MasicSpec(Layout layout) {
    this.layout = layout;
  }
}
