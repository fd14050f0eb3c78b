package org.apache.cocoon.processing.soap.config;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.wsdl.Definition;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.cocoon.components.CocoonComponentManager;
import org.apache.cocoon.processing.soap.SoapConstants;
import org.apache.cocoon.processing.soap.config.service.Param;
import org.apache.cocoon.processing.soap.config.service.ServiceDescriptor;
import org.apache.cocoon.processing.soap.conversion.ResultConverterFactory;
import org.apache.cocoon.processing.soap.conversion.TypeConverterFactory;
import org.apache.cocoon.processing.soap.formation.FormatterFactory;
import org.apache.cocoon.processing.soap.types.SoapType;
import org.apache.cocoon.util.ConfigurationReader;

/**
 * The combined configuration of a service: its Castor service descriptor, its WSDL (read as an
 * Avalon Configuration) and the soap-type registry. It builds one WSDLOperationConfig per WSDL
 * operation, with the converters and formatters the registry names for the part types.
 * <p>The registry (TYPE_MAP_FILE_NAME, at the root of the web application) is read once for all
 * services.</p>
 */
public class WebServiceConfig implements SoapConstants {

    // the registry: name <-> class type map, and name -> factory for each kind of composer
    private static HashMap s_typesMap = null;
    private static HashMap s_converters, s_formatters, s_resultConverters;

    private String m_name;
    private ServiceDescriptor m_serviceDescriptor;
    private HashMap m_operations = new HashMap(); // name -> List of WSDLOperationConfig (overloads)

    /**
     * @param configPath the location of the service descriptor, null if unknown
     * @param wsdlConfiguration the service's WSDL
     * @param serviceDescriptor the service descriptor
     * @param definition the WSDL as read by WSDL4J, may be null
     */
    public WebServiceConfig(String configPath, Configuration wsdlConfiguration, ServiceDescriptor serviceDescriptor,
                            Definition definition) throws Exception {
        m_serviceDescriptor = serviceDescriptor;
        // Must run before the loop below, which reads the static factory maps.
        loadRegistry();

        // prefix -> namespace, from WSDL4J or from the xmlns attributes a non-namespaced parse keeps
        HashMap nsMap = new HashMap();
        if (definition != null)
            nsMap.putAll(definition.getNamespaces());
        String[] attrs = wsdlConfiguration.getAttributeNames();
        // Runs after putAll, so a root xmlns attribute wins over WSDL4J's entry for the same
        // prefix. Declarations on inner elements are not read.
        for (int i = 0; i < attrs.length; i++)
            if (attrs[i].startsWith(XMLNS + ":"))
                nsMap.put(attrs[i].substring(XMLNS.length() + 1), wsdlConfiguration.getAttribute(attrs[i]));

        Configuration[] services = children(wsdlConfiguration, "service");
        // The first service element names the service. Without one, the root's name attribute is
        // used, else null.
        m_name = (services.length > 0) ? services[0].getAttribute("name") : wsdlConfiguration.getAttribute("name", null);

        List complexTypes = new ArrayList();
        // Complex types come from every schema under every types element, and each operation gets
        // all of them.
        Configuration[] types = children(wsdlConfiguration, "types");
        for (int i = 0; i < types.length; i++) {
            Configuration[] schemas = children(types[i], "schema");
            for (int j = 0; j < schemas.length; j++)
                complexTypes.addAll(Arrays.asList(children(schemas[j], "complexType")));
        }
        HashMap messages = new HashMap();
        Configuration[] msgs = children(wsdlConfiguration, "message");
        // Keyed by the unprefixed name. A later message with the same name replaces an earlier
        // one.
        for (int i = 0; i < msgs.length; i++)
            messages.put(msgs[i].getAttribute("name"), msgs[i]);

        Configuration[] portTypes = children(wsdlConfiguration, "portType");
        for (int i = 0; i < portTypes.length; i++) {
            Configuration[] ops = children(portTypes[i], "operation");
            for (int j = 0; j < ops.length; j++) {
                String name = ops[j].getAttribute("name");
                // the config keeps these maps; they are filled once it has resolved the part types
                HashMap inFormatters = new HashMap(), outFormatters = new HashMap();
                HashMap inConverters = new HashMap(), outConverters = new HashMap();
                WSDLOperationConfig op = new WSDLOperationConfig(name, nsMap,
                        message(messages, ops[j], "input"), message(messages, ops[j], "output"),
                        inFormatters, outFormatters, inConverters, outConverters,
                        (ResultConverterFactory) s_resultConverters.get(name),
                        (Configuration[]) complexTypes.toArray(new Configuration[complexTypes.size()]));
                // Inputs and outputs have separate maps, so a part name used in both directions
                // gets a factory for each.
                fill(inFormatters, s_formatters, op.getInputNames(), op.getPrefixedInputTypes(), op.getInputTypes());
                fill(outFormatters, s_formatters, op.getOutputNames(), op.getPrefixedOutputTypes(), op.getOutputTypes());
                fill(inConverters, s_converters, op.getInputNames(), op.getPrefixedInputTypes(), op.getInputTypes());
                fill(outConverters, s_converters, op.getOutputNames(), op.getPrefixedOutputTypes(), op.getOutputTypes());
                // Same-name operations, whether overloads or from several port types, are kept in
                // WSDL order for getOperationContext.
                List overloads = (List) m_operations.get(name);
                if (overloads == null)
                    m_operations.put(name, overloads = new ArrayList());
                overloads.add(op);
            }
        }
    }

    /**
     * @return the service name, the WSDL's service name
     */
    public String getName() {
        return m_name;
    }

    /**
     * @return the "lookup-name" param: the class (java adapter) or JNDI name (ejb adapter)
     */
    public String getLookUpName() {
        return getParamValue(ServiceConfiguration.NAME_LOOKUP_NAME);
    }

    public boolean isWSDLValidation() {
        return m_serviceDescriptor.getWebservice().getWsdlValidation();
    }

    public Param[] getParams() {
        return m_serviceDescriptor.getWebservice().getParam();
    }

    /**
     * @return the value of the named param, null if there is none
     */
    public String getParamValue(String name) {
        Param[] params = getParams();
        for (int i = 0; i < params.length; i++)
            if (name.equals(params[i].getName()))
                return params[i].getValue();
        return null;
    }

    /**
     * @return the WSDL operation of that name; among overloads the first with that many input
     * parts, else the first; null if the WSDL has no such operation
     */
    public WSDLOperationContext getOperationContext(String name, int inputCount) {
        List overloads = (List) m_operations.get(name);
        if (overloads == null)
            return null;
        for (int i = 0; i < overloads.size(); i++) {
            String[] inputs = ((WSDLOperationContext) overloads.get(i)).getInputNames();
            // An operation with no input parts counts as zero.
            if ((inputs == null ? 0 : inputs.length) == inputCount)
                return (WSDLOperationContext) overloads.get(i);
        }
        // Falls back to the first overload even when no overload has that many parts.
        return (WSDLOperationContext) overloads.get(0);
    }

    /**
     * @return the registry's type map: names to SoapType or bean classes, Java classes to their
     * SoapType classes, bean classes to their names
     */
    public static HashMap getTypesMap() throws Exception {
        loadRegistry();
        return s_typesMap;
    }

    /**
     * Synchronized, so concurrent first requests read the registry only once.
     */
    private static synchronized void loadRegistry() throws Exception {
        if (s_typesMap != null)
            return;
        // read through the resolver of the Cocoon request being processed
        Configuration registry = new ConfigurationReader().read(
            CocoonComponentManager.getSitemapComponentManager(), TYPE_MAP_FILE_NAME);
        if (!TYPE_MAP_ROOT.equals(registry.getName()))
            throw new IOException(TYPE_MAP_FILE_NAME + " is not a " + TYPE_MAP_ROOT);

        HashMap typesMap = new HashMap();
        Configuration[] mappings = registry.getChild(TYPE_MAPPINGS).getChildren(TYPE_ELEMENT_MAPPING);
        for (int i = 0; i < mappings.length; i++) {
            String name = mappings[i].getAttribute(TYPE_MAPPING_NAME);
            // A class that cannot be loaded aborts the whole load.
            Class cls = Class.forName(mappings[i].getAttribute(TYPE_MAPPING_CLASS));
            // A later mapping with the same name replaces the name entry.
            typesMap.put(name, cls);
            if (SoapType.class.isAssignableFrom(cls)) {
                // the first SoapType listed for a Java class (and its wrapper) writes its values
                Class javaClass = ((SoapType) cls.getConstructor(new Class[] { HashMap.class, Class.class, Object.class, String.class })
                        .newInstance(new Object[] { typesMap, null, null, name })).getPrimitiveClass();
                if (javaClass != null && !typesMap.containsKey(javaClass)) {
                    typesMap.put(javaClass, cls);
                    if (javaClass.isPrimitive())
                        typesMap.put(Array.get(Array.newInstance(javaClass, 1), 0).getClass(), cls);
                }
            } else if (!typesMap.containsKey(cls))
                typesMap.put(cls, name);
        }
        s_converters = factories(registry.getChild(TYPE_CONVERTERS).getChildren(TYPE_ELEMENT_CONVERTER), 0);
        s_formatters = factories(registry.getChild(TYPE_FORMATTERS).getChildren(TYPE_ELEMENT_FORMATTER), 1);
        s_resultConverters = factories(registry.getChild(OUTPUT_CONVERTERS).getChildren(TYPE_ELEMENT_CONVERTER), 2);
        // Assigned last, because a non-null map marks the registry as loaded. A failure part way
        // leaves it null, and the next call reads the registry again.
        s_typesMap = typesMap;
    }

    /**
     * @param kind 0 type converters, 1 formatters, 2 result converters
     * @return name -> factory; the other attributes of an entry become its properties
     */
    private static HashMap factories(Configuration[] entries, int kind) throws Exception {
        HashMap factories = new HashMap();
        for (int i = 0; i < entries.length; i++) {
            String name = entries[i].getAttribute(TYPE_MAPPING_NAME);
            Class cls = Class.forName(entries[i].getAttribute(TYPE_MAPPING_CLASS));
            HashMap props = new HashMap();
            String[] attrs = entries[i].getAttributeNames();
            // Every attribute is copied, including name and class.
            for (int j = 0; j < attrs.length; j++)
                props.put(attrs[j], entries[i].getAttribute(attrs[j]));
            factories.put(name, (kind == 0) ? new TypeConverterFactory(name, cls, props)
                              : (kind == 1) ? new FormatterFactory(name, cls, props)
                              : new ResultConverterFactory(name, cls, props));
        }
        return factories;
    }

    /**
     * Maps each part to the registry's factory for its type as written, else for its resolved
     * type (for an array type, SOAP-ENC "Array").
     */
    private static void fill(HashMap parts, HashMap registry, String[] names, String[] prefixedTypes, String[] types) {
        // A null names array fills nothing. types and prefixedTypes must be at least as long as
        // names.
        for (int i = 0; names != null && i < names.length; i++) {
            // Registry keys are local names, e.g. "xsd:int" is looked up as "int".
            Object factory = registry.get(localName(prefixedTypes[i]));
            if (factory == null)
                factory = registry.get(localName(types[i]));
            if (factory != null)
                parts.put(names[i], factory);
        }
    }

    private static String localName(String name) {
        // With no colon, lastIndexOf gives -1 and the whole name is kept.
        return (name == null) ? null : name.substring(name.lastIndexOf(':') + 1);
    }

    /**
     * @return the children of that local name, whatever their prefix
     */
    private static Configuration[] children(Configuration parent, String localName) {
        List found = new ArrayList();
        Configuration[] all = parent.getChildren();
        for (int i = 0; i < all.length; i++)
            if (localName.equals(localName(all[i].getName())))
                found.add(all[i]);
        return (Configuration[]) found.toArray(new Configuration[found.size()]);
    }

    /**
     * @return the message named by the operation's input or output, null if it has none
     */
    private static Configuration message(HashMap messages, Configuration operation, String direction) {
        Configuration[] io = children(operation, direction);
        // Only the first input or output element counts. A message not declared in the WSDL gives
        // null.
        return (io.length == 0) ? null : (Configuration) messages.get(localName(io[0].getAttribute("message", "")));
    }
}
