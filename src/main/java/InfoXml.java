/**
 * Clase que contiene los datos del archivo Info: la escala de las imagenes (Set Scale), el diametro
 * de los tracings y los umbrales de color. OperationXml lo escribe y lo lee.
 */
public class InfoXml {

	private int width;
	private int height;
	private String distance;
	private String known;
	private String aspect;
	private String unit;
	private String diameter;
	private String red;
	private String green;
	private String blue;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getKnown() {
		return known;
	}

	public void setKnown(String known) {
		this.known = known;
	}

	public String getAspect() {
		return aspect;
	}

	public void setAspect(String aspect) {
		this.aspect = aspect;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDiameter() {
		return diameter;
	}

	public void setDiameter(String diameter) {
		this.diameter = diameter;
	}

	public String getRed() {
		return red;
	}

	public void setRed(String red) {
		this.red = red;
	}

	public String getGreen() {
		return green;
	}

	public void setGreen(String green) {
		this.green = green;
	}

	public String getBlue() {
		return blue;
	}

	public void setBlue(String blue) {
		this.blue = blue;
	}
}
