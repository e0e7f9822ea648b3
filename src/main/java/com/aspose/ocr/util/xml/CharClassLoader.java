/*
 * Reads character-class pattern data from XML into two nested maps, one of float vectors and one
 * of norms. Both maps are keyed by class name, then pattern index, then pattern name. The same
 * walk runs over a document read from an ImageSource entry or parsed from a file, and each load
 * replaces both maps. The text of Vector and Norm elements has its newlines removed and is trimmed
 * before parseVector and parseNorm read it. The getters return the live maps, which are null until
 * a load runs.
 */
package com.aspose.ocr.util.xml;

import com.aspose.ocr.util2.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CharClassLoader
{
  /**
   * Class name -> (Integer pattern index -> (pattern name -> float[])).
   */
  private HashMap vectorsByClass;
  /**
   * Same keys as vectorsByClass; the leaf values are Float norms, which are null where the text
   * does not parse.
   */
  private HashMap normsByClass;
  
  /**
   * Each call replaces both maps rather than adding to them. A missing Name or Index attribute, a
   * missing Vector or Norm element, or an element with no text ends in a NullPointerException, and
   * a non-integer Index in a NumberFormatException. Neither is wrapped, unlike in loadFromFile.
   */
  public CharClassLoader loadFromXmlString(com.aspose.ocr.data.zip.ImageSource source, String entryName)
  {
    Document doc = source.readDocument(entryName);
    // normalize merges adjacent text nodes, so each Vector or Norm element holds its numbers in
    // the single first child read below.
    doc.getDocumentElement().normalize();
    
    doc.getDocumentElement().getNodeName();
    
    // Finds CharClass elements at any depth, in document order.
    NodeList listcharClass = doc.getElementsByTagName("CharClass");
    
    this.vectorsByClass = new HashMap();
    this.normsByClass = new HashMap();
    for (int i = 0; i < listcharClass.getLength(); i++)
    {
      Node charClassNode = listcharClass.item(i);
      String charClassName = charClassNode.getAttributes().getNamedItem("Name").getNodeValue();
      
      NodeList listpatterns = charClassNode.getChildNodes();
      HashMap vectorsHashMap = new HashMap();
      HashMap normsHashMap = new HashMap();
      for (int j = 0; j < listpatterns.getLength(); j++)
      {
        Node attrNode = listpatterns.item(j);
        // Whitespace text nodes between elements are skipped.
        if (attrNode.getNodeType() == Node.ELEMENT_NODE)
        {
          // Every element child of a class is taken as a pattern, whatever its tag, and it must
          // carry an integer Index.
          int patternindex = Integer.parseInt(attrNode.getAttributes().getNamedItem("Index").getNodeValue());
          
          NodeList listvectorsNorms = attrNode.getChildNodes();
          HashMap vectorsByName = new HashMap();
          HashMap normsByName = new HashMap();
          for (int k = 0; k < listvectorsNorms.getLength(); k++)
          {
            Node vectornormsNode = listvectorsNorms.item(k);
            // Each element child of a pattern gives one named vector and norm pair; a repeated
            // Name overwrites the earlier entry.
            if (vectornormsNode.getNodeType() == Node.ELEMENT_NODE)
            {
              Element vectornormsElement = (Element)vectornormsNode;
              
              String patternName = vectornormsElement.getAttributes().getNamedItem("Name").getNodeValue();
              
              // Only the first Vector descendant is used, and its text must be a single first
              // child.
              Node vector = vectornormsElement.getElementsByTagName("Vector").item(0);
              Node vectorElement = vector.getChildNodes().item(0);
              String vectorStr = vectorElement.getNodeValue();
              // For example, "\n 0.5 1.5 \n" becomes "0.5 1.5".
              vectorStr = ConvertUtils.removeSubstring("\n", vectorStr);
              vectorsByName.put(patternName, parseVector(vectorStr));
              

              Node normVector = vectornormsElement.getElementsByTagName("Norm").item(0);
              Node normElement = normVector.getChildNodes().item(0);
              String normStr = normElement.getNodeValue();
              normStr = ConvertUtils.removeSubstring("\n", normStr);
              Float normValue = parseNorm(normStr);
              normsByName.put(patternName, normValue);
            }
          }
          // A duplicate Index replaces the earlier pattern's maps.
          vectorsHashMap.put(Integer.valueOf(patternindex), vectorsByName);
          normsHashMap.put(Integer.valueOf(patternindex), normsByName);
        }
      }
      // A repeated class Name replaces that class entirely.
      this.vectorsByClass.put(charClassName, vectorsHashMap);
      this.normsByClass.put(charClassName, normsHashMap);
    }
    return this;
  }
  
  /**
   * Same layout as loadFromXmlString; a file that cannot be read or lacks an expected attribute
   * or element throws IllegalArgumentException.
   */
  public CharClassLoader loadFromFile(String xmlfilename)
  {
    try
    {
      File fXmlFile = new File(xmlfilename);
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      // External entities are not resolved while reading the data file
      dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbFactory.setExpandEntityReferences(false);
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      Document doc = dBuilder.parse(fXmlFile);
      doc.getDocumentElement().normalize();
      
      doc.getDocumentElement().getNodeName();
      
      NodeList listcharClass = doc.getElementsByTagName("CharClass");
      
      // The maps are replaced before the loop, so a failure partway through leaves them partly
      // filled.
      this.vectorsByClass = new HashMap();
      this.normsByClass = new HashMap();
      for (int i = 0; i < listcharClass.getLength(); i++)
      {
        Node charClassNode = listcharClass.item(i);
        String charClassName = charClassNode.getAttributes().getNamedItem("Name").getNodeValue();
        
        NodeList listpatterns = charClassNode.getChildNodes();
        HashMap vectorsHashMap = new HashMap();
        HashMap normsHashMap = new HashMap();
        for (int j = 0; j < listpatterns.getLength(); j++)
        {
          Node attrNode = listpatterns.item(j);
          if (attrNode.getNodeType() == Node.ELEMENT_NODE)
          {
            int patternindex = Integer.parseInt(attrNode.getAttributes().getNamedItem("Index").getNodeValue());
            
            NodeList listvectorsNorms = attrNode.getChildNodes();
            HashMap vectorsByName = new HashMap();
            HashMap normsByName = new HashMap();
            for (int k = 0; k < listvectorsNorms.getLength(); k++)
            {
              Node vectornormsNode = listvectorsNorms.item(k);
              if (vectornormsNode.getNodeType() == Node.ELEMENT_NODE)
              {
                Element vectornormsElement = (Element)vectornormsNode;
                
                String patternName = vectornormsElement.getAttributes().getNamedItem("Name").getNodeValue();
                
                Node vector = vectornormsElement.getElementsByTagName("Vector").item(0);
                Node vectorElement = vector.getChildNodes().item(0);
                String vectorStr = vectorElement.getNodeValue();
                vectorStr = ConvertUtils.removeSubstring("\n", vectorStr);
                vectorsByName.put(patternName, parseVector(vectorStr));
                

                Node normVector = vectornormsElement.getElementsByTagName("Norm").item(0);
                Node normElement = normVector.getChildNodes().item(0);
                String normStr = normElement.getNodeValue();
                normStr = ConvertUtils.removeSubstring("\n", normStr);
                Float normValue = parseNorm(normStr);
                normsByName.put(patternName, normValue);
              }
            }
            vectorsHashMap.put(Integer.valueOf(patternindex), vectorsByName);
            normsHashMap.put(Integer.valueOf(patternindex), normsByName);
          }
        }
        this.vectorsByClass.put(charClassName, vectorsHashMap);
        this.normsByClass.put(charClassName, normsHashMap);
      }
    }
    catch (Exception e)
    {
      // The underlying exception is kept as the cause.
      throw new IllegalArgumentException("Cannot read " + xmlfilename, e);
    }
    return this;
  }
  
  /**
   * Prints the stack trace and returns null when the text is not a float; that null is then stored
   * as the norm.
   */
  Float parseNorm(String str)
  {
    Float result = null;
    try
    {
      result = Float.parseFloat(str);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
  
  /**
   * Splits on single spaces and silently drops tokens that do not parse, so "1.5  2 x" gives [1.5,
   * 2.0]: the empty token between the two spaces and "x" are skipped.
   */
  float[] parseVector(String txtVector)
  {
    List<Float> values = new ArrayList();
    
    for (String str : txtVector.split(" ")) {
      try
      {
        values.add(Float.valueOf(Float.parseFloat(str)));
      }
      catch (Exception localException) {}
    }
    // Sized to the number of values actually parsed, not to the number of tokens.
    float[] result = new float[values.size()];
    int i = 0;
    for (Iterator localIterator = values.iterator(); localIterator.hasNext();)
    {
      float value = ((Float)localIterator.next()).floatValue();
      result[(i++)] = value;
    }
    return result;
  }
  
  /**
   * Returns the internal map itself, so changes the caller makes to it show up here.
   */
  public HashMap getVectorsByClass()
  {
    return this.vectorsByClass;
  }
  
  public HashMap getNormsByClass()
  {
    return this.normsByClass;
  }
}
