/*
 * Converts between two forms of a PSDLFile: it builds one from a psdl-ml XML document, and it
 * renders one as a line-based text listing of v, td, rooms and room records. Reading runs from a
 * constructor through initialize to read, which walks the root's child elements and hands vertex,
 * height, texture and block elements to the add methods. addBlock passes perimeter vertices to
 * addVertex and attribute elements to addAttribute, which in turn calls addVertex, addHeight and
 * readMaterials. The add methods append to the lists of the psdl field and return list indices,
 * optionally reusing an entry within weldRange or, for texture runs, one with matching names.
 * Writing goes the other way: the PSDLFile constructor builds the whole text at once, and write
 * saves it.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PSDLML {
    /**
     * Used in both directions: read fills it when parsing, and the output constructor supplies it
     * for buildText to read from.
     */
    protected PSDLFile psdl;
    /**
     * Largest difference, in the units of vertex coordinates and height values, at which welding
     * treats two values as the same entry.
     */
    protected float weldRange = 0.001f;
    /**
     * Passed to every TextureMap created while reading; initialize and read both set it from their
     * argument.
     */
    protected Vector texturePath;
    /**
     * May be null; read checks for null before each progress update, so a null monitor turns
     * progress reporting off.
     */
    protected ProgressWindow monitor;
    /**
     * When true, readMaterials first looks for an identical run of texture names already in the
     * texture list before appending new ones.
     */
    protected boolean weldTextures = true;
    /**
     * The rendered text listing; it is assigned only by the PSDLFile constructor, and write
     * outputs whatever it holds.
     */
    protected String text;

    /**
     * Reads fileName at once with an explicit weld tolerance; every exception inside read is
     * reported to the user and not rethrown, so the object can end up holding a partly filled
     * PSDLFile.
     */
    public PSDLML(String fileName, Vector texturePath, float weldRange, ProgressWindow monitor)
           throws Exception {
        initialize(fileName, texturePath, weldRange, monitor);
    }

    public PSDLML(String fileName, Vector texturePath,
           ProgressWindow monitor) throws Exception {
        // Field initializers run before the constructor body, so this.weldRange still holds its
        // default of 0.001f here, and that value becomes the weld tolerance.
        initialize(fileName, texturePath, weldRange, monitor);
    }
    /**
     * The fields must be set before read runs, because read and the add methods consult monitor,
     * weldRange and texturePath.
     */
    protected void initialize(String fileName, Vector texturePath, float weldRange, ProgressWindow monitor) throws Exception {
        this.texturePath = texturePath;
        this.weldRange = weldRange;
        this.monitor = monitor;

        // A fresh PSDLFile is created on each call, so every index the add methods return counts
        // from zero within this file.
        psdl = new PSDLFile();
        read(fileName, this.texturePath);
    }

    public PSDLFile getPSDLFile() { return psdl; }

    /**
     * Fills psdl in document order; the order of top-level vertex, height and texture elements
     * fixes their list indices, which index attributes elsewhere then point at.
     */
    protected void read(String fileName, Vector texturePath) throws Exception {
        this.texturePath = texturePath;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Don't resolve external entities or external DTDs from the input file.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The path is resolved through File; a missing or unreadable file surfaces as an
            // IOException in the handler below.
            Document doc = db.parse(new File(fileName)); 
            Element root = doc.getDocumentElement();

            // Only the root element's name is checked; child elements whose names match none of
            // the five handled names are passed over silently.
            if (!"psdl-ml".equals(root.getNodeName()))
                throw new Exception("Not a psdl-ml file.");

            NodeList children = root.getChildNodes();

            // The maximum is the child node count with text nodes included, because progress
            // advances once per child whatever its type.
            if (monitor != null) {
                monitor.setMinimum(0);
                monitor.setMaximum(children.getLength());
                monitor.setProgress(0);
                monitor.setNote("Reading PSDL-ML elements");
            }
            for (int i=0; i<children.getLength(); ++i) {

                Node n = children.item(i);
                // Whitespace and comments between elements appear as non-element nodes and are
                // skipped.
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element)n;

                    // target_size takes its value from an attribute of the same name, and
                    // Long.parseLong throws on an empty value into the last handler. Top-level
                    // vertex and height elements are added with welding off, so each value element
                    // becomes its own entry even when a near-equal one already exists.
                    if ("target_size".equals(e.getNodeName()))
                        psdl.setTargetSize(Long.parseLong(e.getAttribute("target_size")));
                    else if ("vertex".equals(e.getNodeName()))
                        addVertex(e, false);
                    else if ("height".equals(e.getNodeName()))
                        addHeight(e, false);
                    else if ("texture".equals(e.getNodeName()))
                        addTexture(e);
                    else if ("block".equals(e.getNodeName()))
                        addBlock(e);
                }
                if (monitor != null)
                    monitor.setProgress(i);
            }
        } catch (ParserConfigurationException pce) {
            // Each handler shows the error in a dialog over Config.mainWindow and prints it; read
            // then returns normally with whatever had already been added to psdl.
            String errorMessage = "* Parser Configuration error\n  "+pce.getMessage();
            JOptionPane.showMessageDialog(Config.mainWindow, errorMessage);
            System.out.println(errorMessage);
        } catch (SAXException se) {
            JOptionPane.showMessageDialog(Config.mainWindow, se);
            System.out.println("  "+se);
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(Config.mainWindow, ioe);
            System.out.println("  "+ioe);
        } catch (Exception e) {
            // The catch-all also receives NumberFormatException from bad numeric attributes and
            // anything the add methods throw, and it additionally prints the stack trace.
            JOptionPane.showMessageDialog(Config.mainWindow, e);
            System.out.println("  "+e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Returns the vertex list index the element refers to. An index attribute is returned as is
     * without touching the list; otherwise x, y and z give a position that, with weld on, may map
     * to an existing vertex within weldRange, or else is appended at the end.
     */
    protected int addVertex(Element n, boolean weld) {
        int index = -1;
        Vertex3D v = null;
        VertexList vl = psdl.getVertices();

        // The PSDLML file can have a vertex's index or the vertex itself.
        // See if we have index...
        String indexString = n.getAttribute("index");
        // getAttribute returns an empty string for a missing attribute, so emptiness is the test
        // for absence; an index attribute wins even when x, y and z are also present.
        if (indexString.length() != 0) {
            // We have the index.
            index = Integer.parseInt(indexString);
        } else {
            // Didn't have an index.
            float x = Float.parseFloat(n.getAttribute("x"));
            float y = Float.parseFloat(n.getAttribute("y"));
            float z = Float.parseFloat(n.getAttribute("z"));
            v = new Vertex3D(x, y, z);
        }

        // When welding, reuse an existing vertex that lies within weldRange.
        if (weld && v != null) {
            // Starting at Float.MAX_VALUE makes the loop run at least once on a non-empty list,
            // and leaves the test below false when the list is empty.
            float d = Float.MAX_VALUE;

            int i = 0;
            // The loop stops at the first vertex whose Euclidean distance is within weldRange, but
            // the for increment has already run, so the match sits at i - 1. Example: with a match
            // at position 1, i goes 0 then 1, d falls within range, i becomes 2 and the loop ends,
            // giving index 1.
            for (i=0; d > weldRange && i < vl.size(); ++i) {
                Vertex3D t = vl.vertexAt(i);

                d = (float)Math.sqrt((v.x - t.x)*(v.x - t.x) +
                                        (v.y - t.y)*(v.y - t.y) +
                                        (v.z - t.z)*(v.z - t.z));
            }
            if (d <= weldRange)
                index = i - 1;
        }

        // This is reached for a new vertex when weld is off or found no match; appending at size()
        // makes the returned index that of the new vertex.
        if (index == -1) {
            index = vl.size();
            vl.add(v);
        }
        return index;
    }

    /**
     * Uses the same index-or-value scheme as addVertex, with the value attribute giving the
     * height; read calls it with weld off, so each value element is appended.
     */
    protected int addHeight(Element n, boolean weld) {
        int index = -1;
        Height h = null;
        HeightList hl = psdl.getHeights();

        String indexString = n.getAttribute("index");
        if (indexString.length() != 0) {
            index = Integer.parseInt(indexString);
        } else {
            float value = Float.parseFloat(n.getAttribute("value"));
            h = new Height(value);
        }

        if (weld) {
            float d = Float.MAX_VALUE;

            int i = 0;
            for (i=0; d > weldRange && i < hl.size(); ++i) {
                Height oh = hl.heightAt(i);

                d = oh.getHeight() - h.getHeight();
            }
            if (d <= weldRange)
                index = i - 1;
        }

        // Without weld, or without a match, the new Height goes at the end and its position is
        // returned; an index attribute skips this step because index is no longer -1.
        if (index == -1) {
            index = hl.size();
            hl.add(h);
        }
        return index;
    }

    /**
     * Handles heights given as attributes on block attributes. It always builds a Height from the
     * value and, with weld on, returns the first stored height within weldRange instead of
     * appending.
     */
    protected int addHeight(float value, boolean weld) {
        int index = -1;
        HeightList hl = psdl.getHeights();

        Height h = new Height(value);

	System.out.println("Add height ("+value+")");
        if (weld) {
            float d = Float.MAX_VALUE;

            int i = 0;
            // i is incremented after each comparison, so on a match it is one past the matching
            // height. Example: stored 1.0 and 2.0, value 2.0005, weldRange 0.001: d is 1.0005 at i
            // 0, then 0.0005 at i 1, i becomes 2 and index is 1.
            while (d > weldRange && i < hl.size()) {
                Height oh = hl.heightAt(i);

                // Math.abs makes stored heights above and below the value equally eligible.
                d = Math.abs(oh.getHeight() - h.getHeight());
                ++i;
		System.out.println(" d="+d);
            }
            if (d <= weldRange)
                index = i - 1;
        }

        // With no stored height within range, including an empty list where d stays
        // Float.MAX_VALUE, the height is appended and its new position returned.
        if (index == -1) {
            index = hl.size();
            hl.add(h);
        }
        return index;
    }

    /**
     * Textures are never welded here: an index attribute is returned unchanged; otherwise a
     * TextureMap is built from name and texturePath and appended.
     */
    protected int addTexture(Element n) {
        int index = -1;
        TextureMap t = null;
        TextureList tl = psdl.getTextures();

        String indexString = n.getAttribute("index");
        if (indexString.length() != 0) {
            index = Integer.parseInt(indexString);
        } else {
            String name = n.getAttribute("name");

            t = new TextureMap(name, texturePath);
        }

        if (index == -1) {
            index = tl.size();
            tl.add(t);
        }
        return index;
    }

    /**
     * Builds one Block from its perimeter and attributes children in document order and appends
     * it, so a block's list position follows the order of block elements in the file.
     */
    protected void addBlock(Element n) {
        Block block = new Block();
        BlockList bl = psdl.getBlocks();

        NodeList children = n.getChildNodes();
        for (int i=0; i<children.getLength(); ++i) {
            Node cn = children.item(i);
            if (cn.getNodeType() == Node.ELEMENT_NODE) {
                Element ce = (Element)cn;
                if ("perimeter".equals(ce.getNodeName())) {
                    NodeList pc = ce.getChildNodes();

                    Element vElem = null;
                    // When a perimeter holds several vertex elements, each overwrites the previous
                    // one, and only the last is used.
                    for (int j=0; j<pc.getLength(); ++j) {
                        Node vc = pc.item(j);
                        if (vc.getNodeType() == Node.ELEMENT_NODE &&
                            "vertex".equals(vc.getNodeName())) {
                            vElem = (Element)vc;
                        }
                    }

                    // Default: a -1 value indicates no connecting
                    // block.  The text writer routine will take
                    // this value and translate it to 0.
                    int nextBlock = -1;
                    // The block attribute names the neighbouring block by its zero-based block
                    // list index; buildBlocks adds one when writing it.
                    String blockString = ce.getAttribute("block");
                    if (blockString.length() != 0)
                        nextBlock = Integer.parseInt(blockString);

                    // Perimeter vertices are welded, so a perimeter point within weldRange of an
                    // earlier vertex shares that vertex's index.
                    int vi = addVertex(vElem, true);
                    // Both values are cast to char, which keeps their low 16 bits; -1 therefore
                    // becomes 0xFFFF, the value buildBlocks tests for.
                    block.addVertex(new PerimeterVertex((char)vi, (char)nextBlock));
                } else if ("attributes".equals(ce.getNodeName())) {
                    // Every element child of attributes is passed on; addAttribute chooses by the
                    // element's name and ignores ids it has no case for.
                    NodeList ac = ce.getChildNodes();
                    for (int j=0; j<ac.getLength(); ++j) {
                        Node attrNode = ac.item(j);
                        if (attrNode.getNodeType() == Node.ELEMENT_NODE) {
                            addAttribute((Element)attrNode, block);
                        }
                    }
                }
            }
        }
        bl.add(block);
    }

    /**
     * Decodes one block attribute from an element whose name ends in a hex id. It creates the
     * matching Attribute object, fills it from the element's attributes and vertex children, and
     * adds it to block.
     */
    protected void addAttribute(Element n, Block block) {
        String elementName = n.getNodeName();
        // The text after the last underscore is parsed as hexadecimal, so attribute_4b gives 0x4b.
        // A name with no underscore makes lastIndexOf return -1, so the whole name is parsed, and
        // non-hex text throws NumberFormatException.
        int id = Integer.parseInt(elementName.substring(elementName.lastIndexOf("_")+1), 16);

        switch (id) {
            case 0x00:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
                // Each family shares a base type, so the subclass is picked by id and the base
                // type's vertexrefs is filled the same way for all; an id listed in the cases
                // without its own ternary branch, such as 0x00, gets the base class.
                Attribute0000 a = id == 0x02 ? new Attribute0002() :
                                   id == 0x03 ? new Attribute0003() :
                                   id == 0x04 ? new Attribute0004() :
                                   id == 0x05 ? new Attribute0005() :
                                   id == 0x06 ? new Attribute0006() :
                                   id == 0x07 ? new Attribute0007() :
                                   new Attribute0000();
                // children is declared here, but its scope is the whole switch, so each later case
                // assigns it before reading it.
                NodeList children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        if ("vertex".equals(cn.getNodeName())) {
                            Element ce = (Element)cn;

                            // Attribute vertices are welded like perimeter vertices, and the
                            // returned index is narrowed to char for the VertexRef.
                            int index = addVertex(ce, true);
                            a.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a);
                break;
            case 0x08:
            case 0x0a:
            case 0x0b:
            case 0x0c:
            case 0x0d:
            case 0x0e:
            case 0x0f:
                Attribute0008 a8 = id == 0x0a ? new Attribute000a() :
                    id == 0x0b ? new Attribute000b() :
                    id == 0x0c ? new Attribute000c() :
                    id == 0x0d ? new Attribute000d() :
                    id == 0x0e ? new Attribute000e() :
                    id == 0x0f ? new Attribute000f() :
                    new Attribute0008();
                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        if ("vertex".equals(cn.getNodeName())) {
                            Element ce = (Element)cn;

                            int index = addVertex(ce, true);
                            a8.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a8);
                break;
            case 0x10:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x15:
            case 0x16:
            case 0x17:
                Attribute0010 a10 = id == 0x12 ? new Attribute0012() :
                    id == 0x13 ? new Attribute0013() :
                    id == 0x14 ? new Attribute0014() :
                    id == 0x15 ? new Attribute0015() :
                    id == 0x16 ? new Attribute0016() :
                    id == 0x17 ? new Attribute0017() :
                    new Attribute0010();
                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        if ("vertex".equals(cn.getNodeName())) {
                            Element ce = (Element)cn;

                            int index = addVertex(ce, true);
                            a10.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a10);
                break;
            case 0x1c:
                Attribute001c a1c = new Attribute001c();

                /* Get and add topheight */
                String topHeight = n.getAttribute("topheight");
                if (topHeight.length() != 0) {
                    // topheight goes through the welded height list, so the HeightRef points at a
                    // shared height entry rather than holding a value of its own.
                    int hi = addHeight(Float.parseFloat(topHeight), true);
                    System.out.println("topheight:"+hi+": "+topHeight);
                    a1c.top = new HeightRef((char)hi);
                }

                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        Element ce = (Element)cn;
                        if ("vertex".equals(cn.getNodeName())) {
                            int index = addVertex(ce, true);
                            a1c.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a1c);
                break;
            case 0x24:
                Attribute0024 a24 = new Attribute0024();

                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        if ("vertex".equals(cn.getNodeName())) {
                            Element ce = (Element)cn;

                            int index = addVertex(ce, true);
                            a24.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a24);
                break;

            case 0x28:
            case 0x29:
            case 0x2a:
            case 0x2b:
            case 0x2c:
            case 0x2d:
            case 0x2e:
            case 0x2f:
                // This family, like the 0x30 one, covers every id in its range of eight, with the
                // base class at the lowest id.
                Attribute0028 a28 = id == 0x29 ? new Attribute0029() :  
                           id == 0x2a ? new Attribute002a() : 
                           id == 0x2b ? new Attribute002b() : 
                           id == 0x2c ? new Attribute002c() : 
                           id == 0x2d ? new Attribute002d() :
                           id == 0x2e ? new Attribute002e() :
                           id == 0x2f ? new Attribute002f() :
                           new Attribute0028();
                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        if ("vertex".equals(cn.getNodeName())) {
                            Element ce = (Element)cn;

                            int index = addVertex(ce, true);
                            a28.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a28);
                break; 
            case 0x30:
            case 0x31:
            case 0x32:
            case 0x33:
            case 0x34:
            case 0x35:
            case 0x36:
            case 0x37:
                Attribute0030 a30 = id == 0x31 ? new Attribute0031() :  
                           id == 0x32 ? new Attribute0032() : 
                           id == 0x33 ? new Attribute0033() : 
                           id == 0x34 ? new Attribute0034() : 
                           id == 0x35 ? new Attribute0035() :
                           id == 0x36 ? new Attribute0036() :
                           id == 0x37 ? new Attribute0037() :
                           new Attribute0030();
                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        if ("vertex".equals(cn.getNodeName())) {
                            Element ce = (Element)cn;

                            int index = addVertex(ce, true);
                            a30.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a30);
                break; 
            case 0x3c:
                Attribute003c a3c = new Attribute003c();

                /* Get and add shade. */
                String shadeStr = n.getAttribute("shade");
                if (shadeStr.length() != 0) {
                    // shade is kept as a plain int, while the height attribute below goes through
                    // the height list like the other heights.
                    a3c.shade = Integer.parseInt(shadeStr);
                }

                /* Get and add height. */
                String heightStr = n.getAttribute("height");
                if (heightStr.length() != 0) {
                    int hi = addHeight(Float.parseFloat(heightStr), true);
                    a3c.top = new HeightRef((char)hi);
                }

                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        Element ce = (Element)cn;
                        if ("vertex".equals(cn.getNodeName())) {
                            int index = addVertex(ce, true);
                            a3c.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a3c);
                break;

            case 0x40:
            case 0x42:
            case 0x43:
            case 0x44:
            case 0x45:
            case 0x46:
            case 0x47:
                // This family's height is set from value directly through setHeight, not through
                // addHeight, so it does not enter the height list.
                Attribute0040 a40 = (id == 0x42) ? new Attribute0042() :
                                    (id == 0x43) ? new Attribute0043() :
                                    (id == 0x44) ? new Attribute0044() :
                                    (id == 0x45) ? new Attribute0045() :
                                    (id == 0x46) ? new Attribute0046() :
                                    (id == 0x47) ? new Attribute0047() :
                                    new Attribute0040();

                /* Get and add type. */
                String typeStr = n.getAttribute("type");
                if (typeStr.length() != 0) {
                    a40.setType(Integer.parseInt(typeStr));
                }

                /* Get and add height. */
                String valueStr = n.getAttribute("value");
                if (valueStr.length() != 0) {
                    a40.setHeight(Float.parseFloat(valueStr));
                }

                /* Get and add closestart & closeend attrs. */
                if ("yes".equals(n.getAttribute("closestart"))) {
                    a40.setFlag(Attribute0040.CLOSE_START, true);
                }
                if ("yes".equals(n.getAttribute("closeend"))) {
                    a40.setFlag(Attribute0040.CLOSE_END, true);
                }

                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        Element ce = (Element)cn;
                        // A nested attribute_50 child is read as a materials list, but only the
                        // resulting texture reference is kept here; its TextureAttribute is not
                        // added to the block, though readMaterials may still append textures to
                        // the texture list.
                        if ("attribute_50".equals(cn.getNodeName())) {
                            a40.setTextureMap(readMaterials(ce).ref);
                        } else if ("vertex".equals(cn.getNodeName())) {
                            int index = addVertex(ce, true);
                            a40.vertexrefs.add(new VertexRef((char)index));
                        }
                   }
                }
                block.addAttribute(a40);
                break;
            case 0x4B:
                Attribute004b a4b = new Attribute004b();

                if ("yes".equals(n.getAttribute("left"))) {
                    a4b.setFlag(Attribute004b.LEFT_BARRIER, true);
                }
                if ("yes".equals(n.getAttribute("right"))) {
                    a4b.setFlag(Attribute004b.RIGHT_BARRIER, true);
                }
                if ("yes".equals(n.getAttribute("wall"))) {
                    a4b.setFlag(Attribute004b.WALL, true);
                }
                if ("yes".equals(n.getAttribute("ceiling"))) {
                    /* subdividedceiling is a special case for ceiling
                       and is only looked at when ceiling is set. */
                    if ("yes".equals(n.getAttribute("subdividedceiling"))) {
                        // When ceiling is yes, exactly one of the two ceiling flags is set; when
                        // it is not, neither is.
                        a4b.setFlag(Attribute004b.SUBDIVIDED_CEILING, true);
                    } else {
                        a4b.setFlag(Attribute004b.FLAT_CEILING, true);
                    }
                }
                if ("yes".equals(n.getAttribute("subdividedwall"))) {
                    a4b.setFlag(Attribute004b.SUBDIVIDED_INNER_WALLS, true);
                }
                if ("yes".equals(n.getAttribute("thick"))) {
                    a4b.setFlag(Attribute004b.THICK_BARRIERS, true);
                }

                /* Get and add leftheight & rightheight if specified. */
                String leftHeight = n.getAttribute("leftheight");
                // Barrier heights are stored on the attribute directly as floats, not through the
                // height list.
                if (leftHeight.length() != 0) {
                    a4b.setLeftHeight(Float.parseFloat(leftHeight));
                }
                String rightHeight = n.getAttribute("rightheight");
                if (rightHeight.length() != 0) {
                    a4b.setRightHeight(Float.parseFloat(rightHeight));
                }

                block.addAttribute(a4b);
                break;
            // A standalone attribute_50 element becomes a texture attribute of its own on the
            // block, a TextureAttribute or an Attribute0051 as readMaterials decides.
            case 0x50:
                BlockAttribute materials = readMaterials(n);
                block.addAttribute(materials);

                break;
            case 0x5E:
                Attribute005e a5e = new Attribute005e();

                String xRepeatStr = n.getAttribute("xRepeat");
                if (xRepeatStr.length() != 0) {
                    // Repeat counts are cast to char, which keeps the low 16 bits of the parsed
                    // int.
                    a5e.xRepeat = (char)Integer.parseInt(xRepeatStr);
                }

                String yRepeatStr = n.getAttribute("yRepeat");
                if (yRepeatStr.length() != 0) {
                    a5e.yRepeat = (char)Integer.parseInt(yRepeatStr);
                }

                /* Get and add bottomheight */
                String bottomHeight = n.getAttribute("bottomheight");
                if (bottomHeight.length() != 0) {
                    int hi = addHeight(Float.parseFloat(bottomHeight), true);
                    System.out.println("bottomheight:"+hi+": "+bottomHeight);
                    a5e.bottom = new HeightRef((char)hi);
                }

                /* Get and add topheight */
                topHeight = n.getAttribute("topheight");
                if (topHeight.length() != 0) {
                    int hi = addHeight(Float.parseFloat(topHeight), true);
                    System.out.println("topheight:"+hi+": "+topHeight);
                    a5e.top = new HeightRef((char)hi);
                }

                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        Element ce = (Element)cn;
                        if ("vertex".equals(cn.getNodeName())) {
                            int index = addVertex(ce, true);
                            a5e.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }

                block.addAttribute(a5e);
                break;

            case 0x60:
            case 0x62:
            case 0x63:
            case 0x64:
            case 0x65:
            case 0x66:
            case 0x67:
                Attribute0060 a60 = (id == 0x62) ? new Attribute0062() :
                                    (id == 0x63) ? new Attribute0063() :
                                    (id == 0x64) ? new Attribute0064() :
                                    (id == 0x65) ? new Attribute0065() :
                                    (id == 0x66) ? new Attribute0066() :
                                    (id == 0x67) ? new Attribute0067() :
                                    new Attribute0060();

                /* Get and add height. */
                String heightString = n.getAttribute("height");
                if (heightString.length() != 0) {
                    // The height goes into the field named height rather than top, but it still
                    // comes from the welded height list.
                    int hi = addHeight(Float.parseFloat(heightString), true);
                    a60.height = new HeightRef((char)hi);
                }

                children = n.getChildNodes();
                for (int i=0; i<children.getLength(); ++i) {
                    Node cn = children.item(i);
                    if (cn.getNodeType() == Node.ELEMENT_NODE) {
                        Element ce = (Element)cn;
                        if ("vertex".equals(cn.getNodeName())) {
                            int index = addVertex(ce, true);
                            a60.vertexrefs.add(new VertexRef((char)index));
                        }
                    }
                }
                block.addAttribute(a60);
                break;
            // Ids with no case, including 0x01, 0x09, 0x11, 0x41 and 0x61, which sit inside
            // otherwise handled ranges, are dropped without any message.
            default:
                ;
        }
    }

    /**
     * Turns a list of texture child elements into a texture reference. The names form a run of
     * consecutive texture list entries, and the returned attribute points at the first entry of
     * that run, whether found or newly appended.
     */
    protected TextureAttribute readMaterials(Node n) {
        TextureAttribute retVal = null;

        NodeList children = n.getChildNodes();

        // Read the texture names from the file.
        String[] texlist = new String[children.getLength()];
        // The array is sized by all child nodes, text nodes included, so it can have unused
        // trailing slots; those stay null, and the first null marks the end of the names for
        // findTextureList and addTextureList.
        int texCount = 0;
        for (int i=0; i<children.getLength(); ++i) {
            Node cn = children.item(i);
            if (cn.getNodeType() == Node.ELEMENT_NODE) {
                if ("texture".equals(cn.getNodeName())) {
                    Element ce = (Element)cn;

                    String name = ce.getAttribute("name");

                    // Texture elements with no name are skipped, so they leave no gap in the run.
                    if (name.length() != 0) {
                        texlist[texCount++] = name;
                    }
                }
            }
        }

        // Search for the texture list
        int index = -1;
        // With weldTextures false, each materials list appends its own copy of the names.
        if (weldTextures) {
            index = findTextureList(texlist);
        }

        // If we don't have the index, then add the textures to the list
        if (index == -1) {
            index = addTextureList(texlist);
        }

        // A starting index up to 0xFF yields a plain TextureAttribute, and a larger one an
        // Attribute0051; index 255 gives the former, 256 the latter. The char cast below still
        // keeps the full 16-bit index.
        if (index <= 0xFF)
            retVal = new TextureAttribute();
        else
            retVal = new Attribute0051();

        // The reference also receives the texture list that the index was computed against.
        retVal.ref = new TextureMapRef((char)index, psdl.getTextures());

        return retVal;
    }

    /**
     * Returns the first texture list position where all names of texlist, up to its first null,
     * appear consecutively, or -1 if there is none. Example: with stored a, b, c, d and texlist c,
     * d, null, starts 0 and 1 fail at once, start 2 matches c and d, texlist[2] is null, and 2 is
     * returned.
     */
    protected int findTextureList(String[] texlist) {
        int retVal = -1;

        int index = 0;
        TextureList tl = psdl.getTextures();
        int i = 0;
        boolean done = false;
        // done ends the scan at the first matching start; the for increment still runs once more,
        // but retVal is already set.
        for (; !done && i < tl.size(); ++i) {
            int j = 0;
            int start = i;
            // Matching advances i; it goes back to start below, so the next search starts one
            // after it.
            for (j=0; j < texlist.length && i < tl.size() && texlist[j] != null &&
                               texlist[j].equals(tl.textureAt(i).getName()); ++j, ++i);
            // A run counts as found only when matching reached the end of the names or their null
            // terminator; stopping because the stored list ran out or a name differed does not
            // count. An empty name list matches at position 0 whenever the stored list is not
            // empty.
            if (j == texlist.length || texlist[j] == null) {
                done = true;
                retVal = start;
            }
            i = start;
        }

        return retVal;
    }

    /**
     * Appends the names up to the first null as new TextureMaps and returns the size before
     * appending, which is the index of the first one; with no names it appends nothing and returns
     * the current size.
     */
    protected int addTextureList(String[] texlist) {
        TextureList tl = psdl.getTextures();
        int retVal = tl.size();

        for (int i=0; i<texlist.length && texlist[i] != null; ++i) {
            tl.add(new TextureMap(texlist[i], texturePath));
        }

        return retVal;
    }


    /****
     * *** PSDLFile to text output methods.
     ****/
    public PSDLML(PSDLFile psdl) {
        // Rendering happens once, here; later changes to psdl do not reach text unless buildText
        // is run again.
        this.psdl = psdl;
        text = buildText();
    }

    /**
     * Vertices come first, then a blank line, then the texture lines, then the rooms section, each
     * part built by its own method.
     */
    protected String buildText() {
        String retVal = "";

        retVal += buildVertices();
        retVal += "\n";
        retVal += buildTextures();
        retVal += buildBlocks();

        return retVal;
    }

    protected String buildVertices() {
        String retVal = "";

        VertexList vl = psdl.getVertices();
        for (int i=0; i<vl.size(); ++i) {
            Vertex3D v = vl.vertexAt(i);
            // Vertices are written in list order, so the first v line is vertex index 0, the
            // numbering that perimeter lines use.
            retVal += "v "+v.x+" "+v.y+" "+v.z+"\n";
        }

        return retVal;
    }

    protected String buildTextures() { 
        String retVal = "";

        TextureList tl = psdl.getTextures();
        for (int i=0; i<tl.size(); ++i) {
            TextureMap tm = tl.textureAt(i);

            String name = ""+tm;/* Note: invokes toString() */
            // An empty toString result is replaced by a placeholder, so every texture still
            // produces a td line and texture indices stay aligned with line positions.
            if (name.length() == 0) name = "---notexture---";

            retVal += "td "+name+"\n";
        }

        return retVal;
    }

    protected String buildBlocks() { 
        String retVal = "";

        BlockList bl = psdl.getBlocks();

        // The header's last number is the block count minus one; for example, five blocks give
        // rooms 1 1 4, and an empty list gives rooms 1 1 -1.
        retVal += "\nrooms 1 1 "+(bl.size() - 1)+"\n";
        for (int i=0; i<bl.size(); ++i) {
            Block b = bl.blockAt(i);
            // Room numbers and ids start at 1, so block index i is written as i + 1.
            retVal += "\nroom "+(i+1)+"\n";

            // Blocks are always index+1
            retVal += "id "+(i+1)+"\n";

            // Always type 1.
            retVal += "type 1\n";

            retVal += buildBlockAttributes(b);

            PerimeterList pl = b.getPerimeter();

            retVal += "perimeter "+pl.size()+"\n";
            for (int j=0; j<pl.size(); ++j) {
                PerimeterVertex pv = pl.perimeterAt(j);
                // The int cast prints the vertex index as a number rather than as a character.
                retVal += "    "+(int)pv.getIndex()+" ";

                // 0xFFFF is what the -1 default in addBlock becomes after its char cast, and it is
                // written as 0 for no neighbour; any other value is shifted up by one, so a stored
                // 4 becomes 5.
                char connectingBlock = pv.getConnectingBlock();

                // Block connects start from 1
                retVal += ""+(connectingBlock == 0xffff ? 0 : connectingBlock + 1)+"\n";
            }
        }

        return retVal;
    }

    /**
     * Writes one line per attribute in block order; these lines fall between the room's type line
     * and its perimeter line.
     */
    protected String buildBlockAttributes(Block b) {
        String retVal = "";

        BlockAttributeList al = b.getAttributes();

        for (int i=0; i<al.size(); ++i) {
            BlockAttribute ba = al.attributeAt(i);
            /*TODO: handle special tags */
            switch (ba.getID()) {
            // Only texture attributes (0x50) are written as a "tex" line. All others write their
            // getData values, space-separated with a trailing space.
            case BlockAttribute.TEXTURE_ATTRIBUTE:
                // The cast expects every attribute reporting TEXTURE_ATTRIBUTE to be a
                // TextureAttribute; the number written is the texture list index held by its ref.
                TextureAttribute ta = (TextureAttribute)ba;
                retVal += "tex "+ta.ref.getIndex()+"\n";
                break;
            default:
                Vector v = ba.getData();
                for (int j=0; j<v.size(); ++j)
                    retVal += ""+v.elementAt(j)+" ";
                retVal += "\n";
            }
        }
        return retVal;
    }

    /**
     * Saves the text built by the PSDLFile constructor; FileWriter creates or truncates fileName
     * and can throw IOException while opening it.
     */
    public void write(String fileName) throws IOException {
        PrintWriter pw = new PrintWriter(new FileWriter(fileName));
        pw.write(text);
        pw.close();
    }
}
