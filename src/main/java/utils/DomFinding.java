package utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomFinding {
  /**
   * Looks for a node with a specific name and return the value of this node
   * @param n The node where the search starts from
   * @param s The name request
   * @return A string containing the value of the first found node
   */
  public static String domFind(Node n,String s) {
    // Only the node itself and its own attributes are checked; children are never searched.
    if (n.getNodeName().equals(s)) {
      return n.getNodeValue();
    } else { 
      if (n.hasAttributes()) {
        NamedNodeMap nnm = n.getAttributes();
        for (int i=0;i<nnm.getLength();i++) {
          if (nnm.item(i).getNodeName().equals(s)) return nnm.item(i).getNodeValue();
        }
        return null;
      } else { return null; }
    }
  }
  
  /**
   * Looks for every node whose name is a specific value and return the value of this named node
   * @param n The next to look for
   * @param s The specified name
   * @return A list of the values corresponding to the named node.
   */
  public static List<String> domFindAll(Node n,String s) {
    // Matches on the node, its attributes and its children are added as found. Values from
    // recursive calls are added only if not already present.
    List<String> ret = new ArrayList<String>();
    if (n.getNodeName().equals(s)) {
    	   ret.add(n.getNodeValue());
    }
      if (n.hasAttributes()) {
        NamedNodeMap nnm = n.getAttributes();
        for (int i=0;i<nnm.getLength();i++) {
          if (nnm.item(i).getNodeName().equals(s)) ret.add(nnm.item(i).getNodeValue());
        }
      }
      NodeList nl = n.getChildNodes();
      for (int i=0;i<nl.getLength();i++) {
        // A matching child contributes its own value, but its subtree is not searched.
        if (nl.item(i).getNodeName().equals(s)) ret.add(nl.item(i).getNodeValue()); 
        else if (nl.item(i).hasChildNodes() || nl.item(i).hasAttributes()) {
          List<String> l = domFindAll(nl.item(i),s);
          for (String current : l) {
            if (!ret.contains(current)) { ret.add(current); }
          }
        }
        
      }
     // Each recursive call also walks its following siblings, so later children are reached more
     // than once; the contains checks keep their values single. The last sibling yields null, the
     // call throws NullPointerException, and that ends the chain.
     try {
      List<String> l = domFindAll(n.getNextSibling(),s);
      for (String current : l) {
        if (!ret.contains(current)) { ret.add(current); }
      }
      return ret;
    } catch (NullPointerException npe) {}
    return ret;
  }
  
  
  /**
   * Returns {name, value} pairs from var_ names on the node and its attributes, and from direct
   * "variable" children only.
   */
  public static List<String[]> domFindVariables(Node n) {
    List<String[]> ret = new ArrayList<String[]>();

    if (n.getNodeName().matches("var_.*")) {
      String[] tab = {ManipString.formatId(n.getNodeName()),n.getNodeValue()};
      ret.add(tab);
    }
    if (n.hasAttributes()) {
      NamedNodeMap nnm = n.getAttributes();
      for (int i=0;i<nnm.getLength();i++) {
        if (nnm.item(i).getNodeName().matches("var_.*")) {
          String[] tab = {ManipString.formatId(nnm.item(i).getNodeName()),nnm.item(i).getNodeValue()};
          ret.add(tab);
        }
      }
    }
    if (n.hasChildNodes()) {
    NodeList nnm = n.getChildNodes();
      for (int i=0;i<nnm.getLength();i++) {
        if (nnm.item(i).getNodeName().equals("variable")) {
          // A variable child with a name but no value attribute throws here and is skipped
          // silently.
          try { // Fail : looking for a node named "variable" (KoalaEngine)
            Node ni = nnm.item(i);
            Node niName = ni.getAttributes().getNamedItem("name");
            if (niName!=null) {
              Node niVal = ni.getAttributes().getNamedItem("value");
              String varName = niName.getNodeValue();
              String varVal = niVal.getNodeValue();
              String[] tab = {varName,varVal};
              ret.add(tab);

            }
          } catch (Throwable e) {}
        }
      }
    } else {
      return ret; 
    }
    return ret;
  }
  
  /**
   * This function looks for any node containing a variable in identified with an identifier, and replace the value of the variable with another value.
   * For instance, it can replace anything containing $a with the value "Hello". It looks deeply in the tree to replace every matching variable.
   * @param n
   * @param prefixAtt
   * @param prefixVar
   * @param var
   * @param replace
   */
  public static void domReplaceVarValue(Node n,String prefixAtt,String prefixVar,String var, String replace) {
    // Substring replacement with prefixVar "$", var "a", replace "Hello": "x $a y" becomes "x
    // Hello y", and "$ab" becomes "Hellob".
    if (n.getNodeName().startsWith(prefixAtt)) {
      if (n.getNodeValue().contains(prefixVar.concat(var))) n.setNodeValue(n.getNodeValue().replace(prefixVar.concat(var),replace));
      if (ManipString.isWellformed(n.getNodeName(),var)) n.setNodeValue(replace);
    }
    if (n.hasAttributes()) {
      NamedNodeMap nnm = n.getAttributes();
      for (int i=0;i<nnm.getLength();i++) {
        if ((nnm.item(i).getNodeName().startsWith(prefixAtt)) && (nnm.item(i).getNodeValue().contains(prefixVar.concat(var)))) {
          String temp = nnm.item(i).getNodeValue().replace(prefixVar.concat(var),replace);
          nnm.item(i).setNodeValue(temp);
        }
        // Unlike the node and child checks, this whole-value replacement ignores prefixAtt.
        if (ManipString.isWellformed(nnm.item(i).getNodeName(),var)) nnm.item(i).setNodeValue(replace);
      }     
    }
    NodeList nl = n.getChildNodes();
    for (int i=0;i<nl.getLength();i++) {
      // Child names are checked here; their attributes and subtrees are handled in the recursive
      // call.
      if (nl.item(i).getNodeName().startsWith(prefixAtt)) {
        if (nl.item(i).getNodeValue().contains(prefixVar.concat(var))) nl.item(i).setNodeValue(nl.item(i).getNodeValue().replace(prefixVar.concat(var),replace));
        if (ManipString.isWellformed(nl.item(i).getNodeName(),var)) nl.item(i).setNodeValue(replace);
      }
      if (nl.item(i).hasChildNodes() || nl.item(i).hasAttributes()) {
        domReplaceVarValue(nl.item(i),prefixAtt,prefixVar,var,replace);
      }
    }
  }
  
  /**
   * This function looks for specific nodes, like variable declaration, and if it finds the right one, replace its value.
   * @param n
   * @param prefixVar
   * @param var
   * @param replace
   */
  public static void domReplaceVarValue(Node n, String nodeName, String attributeName, String attributeValue, String prefixVar,String var, String replace) {
    // A node named nodeName must carry both attributes, otherwise this throws
    // NullPointerException. A name match overwrites the value after any substring replacement.
    if (n.getNodeName().equals(nodeName)) {

      String varName = n.getAttributes().getNamedItem(attributeName).getNodeValue();
      Node varValN = n.getAttributes().getNamedItem(attributeValue);
      String varVal = varValN.getNodeValue();
      if (varVal.contains(prefixVar.concat(var))) varValN.setNodeValue(varVal.replace(prefixVar.concat(var),replace));
      if (varName.equals(var)) varValN.setNodeValue(replace);
    }
    NodeList nl = n.getChildNodes();
    for (int i=0;i<nl.getLength();i++) {
      domReplaceVarValue(nl.item(i),nodeName,attributeName,attributeValue,prefixVar,var,replace);
    }
  }
}
