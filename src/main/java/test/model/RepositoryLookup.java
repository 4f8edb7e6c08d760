package test.model;

import org.netbeans.lib.jmi.xmi.SAXReader;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/**
 * The service lookup MDR uses outside NetBeans, named by the property org.openide.util.Lookup.
 * It answers XmiReader with a SAXReader, which is an org.netbeans.api.xmi.XMIReader, before the
 * services listed in META-INF. The repository is kept in memory unless the storage factory
 * property is set.
 */
public class RepositoryLookup extends ProxyLookup
{
    static
    {
        if (System.getProperty("org.netbeans.mdr.storagemodel.StorageFactoryClassName") == null)
            System.setProperty("org.netbeans.mdr.storagemodel.StorageFactoryClassName",
                    "org.netbeans.mdr.persistence.memoryimpl.StorageFactoryImpl");
    }

    /**
     * Lookup.getDefault is still running here, so nothing may look services up.
     */
    public RepositoryLookup()
    {
        super(new Lookup[] {
            Lookups.singleton(new SAXReader()),
            Lookups.metaInfServices(RepositoryLookup.class.getClassLoader()) });
    }
}
