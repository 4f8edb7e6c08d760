/*
 * Creates scene content from an SVG template file, with an optional SVG icon file, and serves as a
 * listener source. Both files are parsed lazily through one shared Batik DocumentLoader and cached
 * as root elements. createElement validates the given properties against the template's property
 * class, then imports the template's children into a container element, replacing "$$" in
 * attribute values and text with an id from UniqIdCreator. It then asks the component factory for
 * a Component per copied element. getIcon renders the icon file to PNG with Batik's transcoder and
 * keeps the result once it succeeds.
 */
package test.templates;

import zenlalin.Component;
import zenlalin.dom.DOMComponent;
import zenlalin.svg.SVGEventPoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import listeners.DefaultListenable;
import listeners.Event;
import listeners.Listenable;
import listeners.Listener;
import listeners.UncheckedEventException;

import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.dom.ExtendedNode;
import org.apache.batik.dom.svg.SVGOMSVGElement;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

import utils.AWK;
import utils.UniqIdCreator;

/**
 * Implements SVG Document Template as SVG file.
 */
public class SVGFileTemplate implements SVGTemplate, Listenable {

    /**
     * Shared by all instances; each load is synchronized on it.
     */
    protected static final DocumentLoader documentLoader = new DocumentLoader(new UserAgentAdapter());

    public static final DefaultListenable ComponentCreatedListener = new DefaultListenable();

    /**
     * Each template has its own listener list; the five listener methods at the end forward to it.
     */
    private DefaultListenable listenableDelegate = new DefaultListenable();

    protected final String name;
    protected final File templateFile;
    protected final File iconFile;

    /**
     * Caches filled on first use. Being transient, they are left out of Java serialization, and
     * the getters rebuild them on demand when null.
     */
    protected transient SVGSVGElement tree = null;
    protected transient SVGSVGElement iconTree = null;
    protected transient Icon icon = null;
    protected transient SVGTemplatePropertyClass propertyClass = null;

    public SVGFileTemplate(String name, File template, File icon) {
        this.name = name;
        this.templateFile = template;
        this.iconFile = icon;
    }

    public String getName() {
        return this.name;
    }

    public File getIconFile() {
        return this.iconFile;
    }

    public File getTemplateFile() {
        return this.templateFile;
    }

    public SVGSVGElement getTree() {
        // The first call parses the file and keeps its root element; a document that is not SVG or
        // fails to read becomes a RuntimeException.
        if (this.tree == null) {
            synchronized (documentLoader) {
                try {
                    Document doc = documentLoader.loadDocument(this.getTemplateFile().toURI().toString());
                    if (!(doc instanceof SVGDocument)) {
                        throw new RuntimeException("Not an SVG: " + this.getTemplateFile().getAbsolutePath());
                    }
                    this.tree = ((SVGDocument) doc).getRootElement();
                } catch (IOException e) {
                    throw new RuntimeException("Problem while reading SVG template file " + this.getTemplateFile().getAbsolutePath(), e);
                }
            }
        }
        return this.tree;
    }

    protected SVGSVGElement getIconTree() {
        // Without an icon file this returns null, which createIcon and getIcon treat as having no
        // icon.
        if (this.getIconFile() != null && this.iconTree == null) {
            synchronized (documentLoader) {
                try {
                    Document doc = documentLoader.loadDocument(this.getIconFile().toURI().toString());
                    if (!(doc instanceof SVGDocument)) {
                        throw new RuntimeException("Not an SVG: " + this.getIconFile().getAbsolutePath());
                    }
                    this.iconTree = ((SVGDocument) doc).getRootElement();
                } catch (IOException e) {
                    throw new RuntimeException("Problem while reading SVG icon file " + this.getIconFile().getAbsolutePath(), e);
                }
            }
        }
        return this.iconTree;
    }

    /**
     * Copies the children of template into container and returns a component for each copied
     * element the factory accepts, or null if anything fails.
     */
    private Component[] cloneFromDocument(SVGSVGElement container, SVGSVGElement template) {
        ArrayList dom = new ArrayList();
        try {
            // Imported rather than cloned, so the copy's elements belong to the scene document and
            // their attribute changes reach the scene's graphics tree.
            SVGOMSVGElement clone = (SVGOMSVGElement) container.getOwnerDocument().importNode(template, true);
            // Each call asks UniqIdCreator.uniqid() for the id that replaces every "$$" in this
            // copy.
            deepSetUid(clone, UniqIdCreator.uniqid());
            // Sets the owner document on the copy and all its descendants and attributes.
            deepSetDocument(clone, container.getOwnerDocument());
            Node e = clone.getFirstChild();
            // appending a child moves it out of the clone
            for (; e != null; e = clone.getFirstChild()) {
                dom.add(e);
                container.appendChild(e);
            }
            ArrayList ret = new ArrayList();
            for (Iterator it = dom.iterator(); it.hasNext();) {
                e = (Node) it.next();
                // Text and other non-element children are appended but yield no component.
                if (e instanceof Element) {
                    DOMComponent.getFactory().newComponent((Element) e);
                    SVGEventPoint.getFactory().newEventPoint((Element) e);
                    Component c = DOMComponent.getFactory().newComponent((Element) e);
                    // Elements the factory returns null for stay in the container but are left out
                    // of the result.
                    if (c != null) {
                        ret.add(c);
                    }
                }
            }
            return (Component[]) ret.toArray(new Component[ret.size()]);
        } catch (Throwable x) {
            // The nodes already appended are taken out again and the failure is printed; the
            // caller may retry on null.
            x.printStackTrace();
            for (Iterator it = dom.iterator(); it.hasNext();) {
                Node n = (Node) it.next();
                if (n.getParentNode() == container) {
                    container.removeChild(n);
                }
            }
            return null;
        }
    }

    /**
     * Recurses through the next sibling as well as the first child and every attribute, so from a
     * node it reaches all later siblings and their subtrees.
     */
    protected static void deepSetDocument(Node n, Document doc) {
        if (n instanceof ExtendedNode) {
            ((ExtendedNode) n).setOwnerDocument(doc);
        }
        Node ns = n.getNextSibling();
        Node fs = n.getFirstChild();
        if (ns != null) {
            deepSetDocument(ns, doc);
        }
        if (fs != null) {
            deepSetDocument(n.getFirstChild(), doc);
        }
        NamedNodeMap attrs = n.getAttributes();
        if (attrs == null) {
            return;
        }
        for (int i = 0, length = attrs.getLength(); i < length; i++) {
            Node at = attrs.item(i);
            deepSetDocument(at, doc);
        }
    }

    /**
     * Rewrites every attribute value and character data (text, comments, CDATA) containing "$$"
     * through AWK.replace with the uid, walking attributes, children and later siblings. A failure
     * is printed and that node is left as it was.
     */
    protected static void deepSetUid(Node n, String uid) {
        if (n instanceof Attr) {
            String s = ((Attr) n).getValue();
            if (s.indexOf("$$") != -1) {
                try {
                    ((Attr) n).setValue(AWK.replace(s, "$$", uid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (n instanceof CharacterData) {
            String s = ((CharacterData) n).getNodeValue();
            if (s.indexOf("$$") != -1) {
                try {
                    ((CharacterData) n).setNodeValue(AWK.replace(s, "$$", uid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        NamedNodeMap atts = n.getAttributes();
        if (atts != null) {
            for (int i = 0; i < atts.getLength(); i++) {
                deepSetUid(atts.item(i), uid);
            }
        }
        Node ns = n.getNextSibling();
        Node fs = n.getFirstChild();
        if (ns != null) {
            deepSetUid(ns, uid);
        }
        if (fs != null) {
            deepSetUid(n.getFirstChild(), uid);
        }
    }

    public Component[] createElement(SVGSVGElement container, SVGTemplateProperties properties) throws SVGTemplatePropertyException {
        // Properties are validated before any node is copied, so a rejected set throws and leaves
        // container untouched. The result is null when copying fails.
        this.getPropertyClass().validate(properties);
        return this.cloneFromDocument(container, this.getTree());
    }

    public void createIcon(SVGSVGElement container) {
        SVGSVGElement it = this.getIconTree();
        if (it != null) {
            // The created components are dropped; the icon's nodes stay in container.
            this.cloneFromDocument(container, it);
        }
    }

    public Icon getIcon() {
        // Rendered from the icon file itself; the parsed tree is only checked to exist. On failure
        // the message is printed and icon stays null, so the next call tries again.
        if (this.getIconTree() != null && this.icon == null) {
            try {
                PNGTranscoder t = new PNGTranscoder();
                ByteArrayOutputStream img = new ByteArrayOutputStream();
                t.transcode(new TranscoderInput(new FileInputStream(this.getIconFile())), new TranscoderOutput(img));
                this.icon = new ImageIcon(img.toByteArray());
            } catch (FileNotFoundException e) {
                System.err.println("Problem while rendering the icon for " + this.getName() + ":");
                e.printStackTrace();
            } catch (TranscoderException e) {
                System.err.println("Problem while rendering the icon for " + this.getName() + ":");
                e.printStackTrace();
            }
        }
        return this.icon;
    }

    public SVGTemplatePropertyClass getPropertyClass() {
        if (this.propertyClass == null) {
            // The default schema is empty, so validate accepts only an empty property set.
            this.propertyClass = new DefaultSVGTemplatePropertyClass(new DefaultSVGTemplateProperties(new String[0]));
        }
        return this.propertyClass;
    }

    public void addListener(Listener l) {
        this.listenableDelegate.addListener(l);
    }

    public void removeListener(Listener l) {
        this.listenableDelegate.removeListener(l);
    }

    public void fireEvent(Event e) throws UncheckedEventException {
        this.listenableDelegate.fireEvent(e);
    }

    public void checkEvent(Event e) {
        this.listenableDelegate.checkEvent(e);
    }

    public boolean testAndFireEvent(Event e) {
        return this.listenableDelegate.testAndFireEvent(e);
    }
}
