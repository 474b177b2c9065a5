/*
 * Builds a small XML document from InfoXml values, turns it into indented text, writes that text
 * to a file picked in an ImageJ save dialog, and reads such a file back into an InfoXml. The
 * writing side shares documentoXML and infXml, so calls must run in order: generaDocumentoXML
 * first, then generarDocumentoXMLInformacion once per block, then obtenerTextoXML, whose result is
 * passed to guardarDocumentoXML. ReadFileXml builds its own parser and touches no instance state.
 * Errors are reported through IJ.error instead of being thrown to the caller.
 */
import com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import ij.IJ;
import ij.io.SaveDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OperationXml {

	/**
	 * Tag names are used both when writing and when reading, so renaming one changes the file
	 * format and stops older files from being read back.
	 */
	private static final String TAG_INFO	= "Informacion";
	private static final String TAG_DATESIMAGES	= "datesImages";
	private static final String TAG_WEIGHT = "weight";
	private static final String TAG_HEIGHT = "height";
	private static final String TAG_DISTANCE = "distance";
	private static final String TAG_KNOWN = "known";
	private static final String TAG_ASPECT = "aspect";
	private static final String TAG_UNIT = "unit";
	private static final String TAG_DIAMETER = "diameter";
	private static final String TAG_RED = "red";
	private static final String TAG_GREEN = "green";
	private static final String TAG_BLUE = "blue";
	
	/**
	 * The version and encoding only go into the XML declaration; the bytes themselves are produced
	 * later with JAVA_ENCODING, which is Java's name for the same ISO-8859-1 charset.
	 */
	private static final String XML_VERSION		= "1.0";
	private static final String XML_ENCODING	= "ISO-8859-1";
	private static final String JAVA_ENCODING	= "8859_1";
	/**
	 * Default file name offered by the save dialog, which adds the ".xml" extension.
	 */
	private static final String NOMBRE_ARCHIVO_XML	= "DatesImages";
	
	/**
	 * Both fields stay null until generaDocumentoXML runs, and the builder methods dereference
	 * them.
	 */
	private Document documentoXML;
	private Element infXml;
	
	public OperationXml()
	{
		this.documentoXML = null;
		this.infXml = null;
	}
	
	/**
	 * Each call replaces any earlier document and root, so blocks added before are dropped.
	 */
	public void generaDocumentoXML() 
	{
		try{
			DocumentBuilderFactory dbFactory=DocumentBuilderFactoryImpl.newInstance();    
			DocumentBuilder docBuilder=dbFactory.newDocumentBuilder();    
			this.documentoXML=docBuilder.newDocument(); 
		}catch(Exception e){
			IJ.error("Error : "+e);
        }
		
		// XML allows a single root, so every datesImages block is appended under this one element.
		this.infXml = this.documentoXML.createElement(TAG_INFO);
		this.documentoXML.appendChild(this.infXml);
		
	}
	
	/**
	 * Appends one datesImages block with ten children in a fixed order; calling it twice gives two
	 * sibling blocks under the root.
	 */
	public void generarDocumentoXMLInformacion(InfoXml informacion)
	{
		Element elemento = this.documentoXML.createElement(TAG_DATESIMAGES);
		this.infXml.appendChild(elemento);
		
		// The width, kept under the tag "weight", and the height are read back with Integer.valueOf,
		// so their text must be a plain integer.
		Element item = this.documentoXML.createElement(TAG_WEIGHT);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getWidth())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_HEIGHT);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getHeight())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_DISTANCE);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getDistance())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_KNOWN);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getKnown())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_ASPECT);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getAspect())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_UNIT);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getUnit())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_DIAMETER);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getDiameter())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_RED);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getRed())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_GREEN);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getGreen())));
		elemento.appendChild(item);
		
		item = this.documentoXML.createElement(TAG_BLUE);
		item.appendChild(this.documentoXML.createTextNode(String.valueOf(informacion.getBlue())));
		elemento.appendChild(item);
	}
	
	/**
	 * Funcion para generar el texto XML a partir del documento
	 * @return
	 */
	private String generaTextoXML() {
		// Declared outside the try so the return statement can reach the writer.
		StringWriter strWriter = null;
		XMLSerializer serializadorXML = null;
		OutputFormat formatoSalida = null;
		try {
			serializadorXML = new XMLSerializer();
			strWriter = new StringWriter();
			formatoSalida = new OutputFormat();
			// The text goes into a StringWriter, so this encoding only labels the header; the
			// characters are encoded when guardarDocumentoXML writes the file.
			formatoSalida.setEncoding(XML_ENCODING);
			formatoSalida.setVersion(XML_VERSION);
			// Indents four spaces per level, so each field element sits eight spaces in, under
			// root and block.
			formatoSalida.setIndenting(true);
			formatoSalida.setIndent(4);
			serializadorXML.setOutputCharStream(strWriter);
			serializadorXML.setOutputFormat(formatoSalida);
			serializadorXML.serialize(this.documentoXML);
			// Closing a StringWriter has no effect on its buffer, so toString still returns the
			// whole text.
			strWriter.close();
		}catch (IOException ioEx) {
			IJ.error("Error : "+ioEx);
		}
		return strWriter.toString();
	}
	
	/**
	 * Funcion para guardar el documento XML
	 * @param texto
	 */
	public void guardarDocumentoXML( String texto )
	{
		// Writes the given text as-is; it does not read documentoXML, so it saves whatever string
		// the caller passes.
		try {
			SaveDialog sd = new SaveDialog("Save file xml...",NOMBRE_ARCHIVO_XML,".xml");
			String dir = sd.getDirectory();
			String name = sd.getFileName();
			// A null file name means the dialog was cancelled, and nothing is written.
			if (name==null) return;
			String path = dir+name;
			OutputStream fout = new FileOutputStream(path);
	        OutputStream bout= new BufferedOutputStream(fout);
	        // Characters that ISO-8859-1 cannot represent are replaced by the writer's
	        // substitution character rather than raising an error.
	        OutputStreamWriter out = new OutputStreamWriter(bout, JAVA_ENCODING);
	        try {
	            out.write(texto);
	            out.flush();  // Don't forget to flush!
	        } finally {
	            // Closing the writer also closes the buffered and file streams under it, even when
	            // the write fails.
	            out.close();
	        }
		}catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException extends IOException, so it must be caught before it for
            // its own message to appear.
            IJ.error("Error codificacion");
        }catch (IOException e) {
        	IJ.error(e.getMessage());
        }catch(Exception e){
			IJ.error("Error : "+e);
        }
    }
	
	/**
	 * Devuelve el texto XML
	 * @return
	 */
	public String obtenerTextoXML()
	{
		// Serializes again on every call, so the text reflects all blocks appended so far.
		return generaTextoXML();
	}
	 
	/**
	 * Read XML File to get data information
	 * @param file
	 * @return InfoXml
	 */
	public InfoXml ReadFileXml( File file )
	{
		// Returned even when parsing fails, holding only the fields that were set before the
		// failure.
		InfoXml info = new InfoXml();
		try {
			
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
				// No resolver entidades externas del fichero leido
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(file);
				// Normalizing merges adjacent text nodes, so item(0) below holds the element's
				// whole text.
				doc.getDocumentElement().normalize();
				// Finds datesImages elements at any depth; each loop pass overwrites the same
				// info, so the last block wins, e.g. blocks with width 640 then 800 yield width
				// 800.
				NodeList nodeLst = doc.getElementsByTagName(TAG_DATESIMAGES);
	
				for (int s = 0; s < nodeLst.getLength(); s++) {
					Node fstNode = nodeLst.item(s);
		            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
		              Element fstElmnt = (Element) fstNode;
		              // item(0) takes the first matching descendant; a missing tag gives null and
		              // the next line throws, which the catch below turns into an error dialog.
		              NodeList weightLst = fstElmnt.getElementsByTagName(TAG_WEIGHT);
		              Element weightElmnt = (Element) weightLst.item(0);
		              NodeList wNm = weightElmnt.getChildNodes();
		              // Width and height must parse as integers; any other text raises
		              // NumberFormatException. The remaining fields are kept as strings.
		              info.setWidth(Integer.valueOf(wNm.item(0).getNodeValue()));
		              
		              NodeList heightLst = fstElmnt.getElementsByTagName(TAG_HEIGHT);
		              Element heightElmnt = (Element) heightLst.item(0);
		              NodeList hNm = heightElmnt.getChildNodes();
	                  info.setHeight(Integer.valueOf(hNm.item(0).getNodeValue()));
	                     
	                  NodeList distanceLst = fstElmnt.getElementsByTagName(TAG_DISTANCE);
	                  Element distanceElmnt = (Element) distanceLst.item(0);
	                  NodeList dNm = distanceElmnt.getChildNodes();
	                  // An empty element has no child node, so item(0) is null and reading stops
	                  // at this field, leaving later fields unset.
	                  info.setDistance(dNm.item(0).getNodeValue());
		              
	                  NodeList knownLst = fstElmnt.getElementsByTagName(TAG_KNOWN);
	                  Element knownElmnt = (Element) knownLst.item(0);
	                  NodeList kNm = knownElmnt.getChildNodes();
	                  info.setKnown(kNm.item(0).getNodeValue());
	                  
	                  NodeList aspectLst = fstElmnt.getElementsByTagName(TAG_ASPECT);
	                  Element aspectElmnt = (Element) aspectLst.item(0);
	                  NodeList aNm = aspectElmnt.getChildNodes();
	                  info.setAspect(aNm.item(0).getNodeValue());
	                  
	                  NodeList unitLst = fstElmnt.getElementsByTagName(TAG_UNIT);
	                  Element unitElmnt = (Element) unitLst.item(0);
	                  NodeList uNm = unitElmnt.getChildNodes();
	                  info.setUnit(uNm.item(0).getNodeValue());
	                  
	                  NodeList diameterLst = fstElmnt.getElementsByTagName(TAG_DIAMETER);
	                  Element diameterElmnt = (Element) diameterLst.item(0);
	                  NodeList diaNm = diameterElmnt.getChildNodes();
	                  info.setDiameter(diaNm.item(0).getNodeValue());
		              
	                  NodeList redLst = fstElmnt.getElementsByTagName(TAG_RED);
	                  Element redElmnt = (Element) redLst.item(0);
	                  NodeList rNm = redElmnt.getChildNodes();
	                  info.setRed(rNm.item(0).getNodeValue());
	                  
	                  NodeList greenLst = fstElmnt.getElementsByTagName(TAG_GREEN);
	                  Element greenElmnt = (Element) greenLst.item(0);
	                  NodeList gNm = greenElmnt.getChildNodes();
	                  info.setGreen(gNm.item(0).getNodeValue());
	                  
	                  NodeList blueLst = fstElmnt.getElementsByTagName(TAG_BLUE);
	                  Element blueElmnt = (Element) blueLst.item(0);
	                  NodeList bNm = blueElmnt.getChildNodes();
	                  info.setBlue(bNm.item(0).getNodeValue());
	                  
	                }
				}
			
			
			} catch (Exception e) {
				// Shows the exception text; reading continues to the return with info partly
				// filled.
				IJ.error(e.toString());
			}
		}catch (Throwable e) {
		}
		return info;
	}
}
