/*
 * Sets up one shared MDR repository when the class loads and wraps it for reading metamodels and
 * for loading and saving models. createExtent reads a metamodel XMI into a fresh MOF extent, finds
 * the named package and creates an extent of it. load fills an extent from XMI while keying each
 * object in SelfContainer; save writes the extent as XMI and then rewrites Object(id) references
 * in an SVG file through that same map. getUniqId reads the map too, falling back to MOF ids.
 */
package test.model;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmi.model.ModelPackage;
import javax.jmi.model.MofPackage;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;
import javax.jmi.xmi.MalformedXMIException;
import javax.jmi.xmi.XmiReader;

import org.netbeans.api.mdr.CreationFailedException;
import org.netbeans.api.mdr.MDRManager;
import org.netbeans.api.mdr.MDRepository;
import org.netbeans.api.xmi.XMIInputConfig;
import org.netbeans.api.xmi.XMIReader;
import org.netbeans.api.xmi.XMIReferenceResolver;
import org.netbeans.lib.jmi.xmi.WriterBase;

import utils.AWK;
import utils.Mangler;
import utils.SelfContainer;

public final class ModelHelper
{
    public static final XmiReader reader;
    public static final MDRepository mdrRepository;
    public static final String MapSeparator = " <-> ";

    /**
     * Runs once at class initialization; the lookup property is set before any MDR call reads it.
     */
    static
    {
        System.out.println("Setting up MDR.");
        System.setProperty("org.openide.util.Lookup", "test.model.RepositoryLookup");
        final MDRManager mdrManager = MDRManager.getDefault();

        reader = (XmiReader) RepositoryLookup.getDefault().lookup(XmiReader.class);
        // shutdown repository when VM halts
        Runtime.getRuntime().addShutdownHook(
            new Thread(new Runnable() {
                // Runs at JVM exit so every repository is shut down even when the program ends
                // without closing them.
                public void run() {
                    System.out.println("Shutting down MDR.");
                    mdrManager.shutdownAll();
                }
            }));

        mdrRepository = mdrManager.getDefaultRepository();
    }

    private ModelHelper()
    {
    }
    
    private static String getFreshRepositoryName(String model)
    {
        final String base = Mangler.mangle("Model_", model);
        String extent = base;
        String[] existingExtents = mdrRepository.getExtentNames();
        // The existing names are sorted once so that binarySearch can test whether a candidate is
        // taken.
        Arrays.sort(existingExtents);
        int i = 1;
        // Tries the base name, then base1, base2 and so on; e.g. if base and base1 exist, base2 is
        // returned.
        while(Arrays.binarySearch(existingExtents, extent) >= 0)
            extent = base + (i++);
        return extent;
    }
    
    /**
     * @return a fresh ModelPackage containing MOF metamodel on which other metamodels can be instanciated
     */
    private static ModelPackage createMOFExtent() throws CreationFailedException
    {
        return (ModelPackage)mdrRepository.createExtent(getFreshRepositoryName("MOF"));
    }

    private static RefPackage createExtent(MofPackage metamodelRootPackage) throws CreationFailedException
    {
        return mdrRepository.createExtent(getFreshRepositoryName(metamodelRootPackage.getName()), metamodelRootPackage);
    }
    /**
     * @return the XMI reader
     */
    public static XmiReader getXmiReader()
    {
        return reader;
    }
    /**
     * A writer that exposes the XMI ids it generated
     */
    protected static class XMIWriter extends WriterBase
    {
        /**
         * Looks up o in the base writer's xmiIds map; save calls it only after write, and treats
         * null as an object that was not written.
         */
        public String getId(RefObject o)
        {
            return (String)xmiIds.get(o);

        }
    }
    public static XMIWriter getXmiWriter()
    {
        return new XMIWriter();
    }
    /**
     * Loads a metamodel file and creates an extent of the given metamodel package
     */
    public static RefPackage createExtent(File metamodel, String mainMMPackage) throws IOException, CreationFailedException, MalformedXMIException
    {
        // Load a metamodel
        ModelPackage mmPackage = createMOFExtent();
        String uri = metamodel.toURI().toString();
        // Only the outermost objects returned by read are searched for the package, not nested
        // ones.
        Iterator it = getXmiReader().read(uri, mmPackage).iterator();
        MofPackage metaPackageToInstanciate = null;
        // The ::-separated name becomes a list so it can be compared element by element with
        // getQualifiedName.
        List qualifiedName = Arrays.asList(AWK.split(mainMMPackage, "::"));
        // Stops at the first package whose qualified name matches; later matches are ignored.
        while (it.hasNext() && metaPackageToInstanciate == null)
        {
            Object o = it.next();
            if (o instanceof MofPackage)
                if (((MofPackage)o).getQualifiedName().equals(qualifiedName))
                    metaPackageToInstanciate =(MofPackage)o;
        }
        // A missing package fails the call before any extent of it is created.
        if (metaPackageToInstanciate == null)
            throw new CreationFailedException("Cannot find package "+mainMMPackage+" in metamodel "+metamodel);
        return createExtent(metaPackageToInstanciate);

    }
    /**
     * Loads an extent with the content of a file
     */
    public static void load(RefPackage extent, File model) throws IOException, MalformedXMIException
    {
        String uri = model.toURI().toString();
        XMIReader reader = (XMIReader)getXmiReader();
        // The prior resolver is kept both to restore it afterwards and to receive href resolution.
        final XMIReferenceResolver earlier = reader.getConfiguration().getReferenceResolver();
        
        // Cleared first so the map holds only ids from this load.
        SelfContainer.getInstance().clear();
        // Each object read is keyed by its xmi.id, the id that the saved SVG names it by.
        reader.getConfiguration().setReferenceResolver(new XMIReferenceResolver() {
            public void register(String systemId, String xmiId, RefObject object) {
                SelfContainer.getInstance().insertSelf(xmiId, object);
            }
            public void resolve(Client client, RefPackage extent, String systemId, XMIInputConfig configuration, Collection hrefs) throws MalformedXMIException, IOException {
                // Cross-document hrefs go to the earlier resolver; with none, they are left alone.
                if (earlier != null)
                    earlier.resolve(client, extent, systemId, configuration, hrefs);
            }
        });
        // The finally block restores the resolver even when read throws.
        try {
            reader.read(uri, extent);
        } finally {
            // The same reader reads the metamodels.
            reader.getConfiguration().setReferenceResolver(earlier);
        }
    }
    public static void save(RefPackage extent, File model, File svgFile) throws IOException, MalformedXMIException
    {
        XMIWriter writer = getXmiWriter();
        // XMI 1.2 is written; writing also assigns the ids that getId returns below.
        writer.write(new BufferedOutputStream(new FileOutputStream(model)), extent, "1.2");

        // Modification du fichier svg pour la resolution des ID
        char[] svgChars = new char[(int)svgFile.length()];
        BufferedReader svgReader = new BufferedReader(new FileReader(svgFile));
        int read = 0;
        int count;
        // read may return fewer chars than asked, so it loops until the array is full or the
        // stream ends; length counts bytes, so multi-byte text fills fewer chars.
        while (read < svgChars.length && (count = svgReader.read(svgChars, read, svgChars.length - read)) > 0)
            read += count;
        svgReader.close();
        // Only the chars actually read become the text.
        String svg = new String(svgChars, 0, read);
        // Each Object(svgId) in the SVG text becomes Object(xmiId), linking SVG references to the
        // saved XMI ids; each reference is rewritten once, and one with no written object stays.
        Matcher reference = Pattern.compile("Object\\(([^)]*)\\)").matcher(svg);
        StringBuffer rewritten = new StringBuffer();
        while (reference.find())
        {
            // group(1) is the text between the parentheses; e.g. Object(abc) looks up abc.
            Object object = SelfContainer.getInstance().getSelfByID(reference.group(1));
            // Unknown ids or non-RefObject entries give null, which keeps the match as it was;
            // quoteReplacement stops a $ or \ in an id being read as a group reference.
            String xmiId = object instanceof RefObject ? writer.getId((RefObject)object) : null;
            // Modification des identifiants du fichier svg
            reference.appendReplacement(rewritten, Matcher.quoteReplacement(xmiId == null ? reference.group() : "Object("+xmiId+')'));
        }
        // appendTail adds the text after the last match.
        svg = reference.appendTail(rewritten).toString();
        // The SVG file is overwritten with the rewritten text.
        BufferedWriter svgWriter = new BufferedWriter(new FileWriter(svgFile));
        svgWriter.write(svg);
        svgWriter.flush();
        svgWriter.close();
    }
    
    public static String getUniqId(RefObject o)
    {
        // Prefers the xmi.id recorded by load; objects not in the map, such as ones created after
        // loading, fall back to their MOF id.
        String ret = SelfContainer.getInstance().getKey(o);
        if (ret == null)
            ret = o.refMofId();
        return ret;
    }
}
