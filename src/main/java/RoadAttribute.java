/**
 * A strip of vertex references in cross sections. The base id of a family stores the section
 * count; the other ids fix it in their constructors.
 */
public class RoadAttribute extends VertexListAttribute {
  protected char nSections;
}
