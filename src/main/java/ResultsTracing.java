/**
 * Clase que contiene los parametros de resultados de un tracing
 */

public class ResultsTracing {
	
	private String nameTracing;
	private double length;
	private double count;
	private double medida;
	private double micras;
	
	public ResultsTracing( ){}
	
	/**
	 * Constructor de ResultsTracing
	 * @param nameTracing
	 * @param length
	 * @param count
	 * @param medida
	 */
	public ResultsTracing(String nameTracing, double length, double count, double medida) {
		super();
		this.nameTracing = nameTracing;
		this.length = length;
		this.count = count;
		this.medida = medida;
		// Length in micras is fixed here from length and medida, for example 200 px × 0.5 = 100.
		// The no-argument constructor leaves it at 0.
		this.micras = length*medida;
	}
	
	/**
	 * @return the nameTracing
	 */
	public String getNameTracing() {
		return nameTracing;
	}

	/**
	 * @return the length
	 */
	public double getLength() {
		return length;
	}

	/**
	 * @return the count
	 */
	public double getCount() {
		return count;
	}

	/**
	 * @return the density
	 */
	public double getDensity() {
		// Count per 100 micras units, for example 12 / 100 × 100 = 12. With micras at 0 the result
		// is Infinity, or NaN when count is also 0.
		return count/micras*100;
	}

	/**
	 * @return the medida
	 */
	public double getMedida() {
		return medida;
	}

	
	/**
	 * @return the micras
	 */
	public double getMicras() {
		return micras;
	}
}
