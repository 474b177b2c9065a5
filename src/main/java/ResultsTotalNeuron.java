import java.util.ArrayList;

/**
 * Holds the per-tracing results of one neuron together with its totals. The totals are stored as
 * given and are not recomputed from the list.
 */
public class ResultsTotalNeuron {
	
	private ArrayList<ResultsTracing> listResultsTrac = new ArrayList<ResultsTracing>();
	private double totalLengthPix=0;
	private double totalLengthMicras=0;
	private int totalSynapses;
	private double totalDensity=0;
	private String totalName="";
	
	/**
	 * Leaves an empty list, zero totals and an empty name.
	 */
	public ResultsTotalNeuron( ){}
	
	/**
	* Constructor de ResultsTotalNeuron
	* @param listResultsTrac
	* @param totalLengthPix
	* @param totalLengthMicras
	* @param totalDensity
	* @param totalSynapses
	* @param totalName
	*/
	public ResultsTotalNeuron(ArrayList<ResultsTracing> listResultsTrac, double totalLengthPix, double totalLengthMicras, double totalDensity, int totalSynapses, String totalName) {
		super();
		// The list is kept by reference, so later changes by the caller show here.
		this.listResultsTrac = listResultsTrac;
		this.totalDensity = totalDensity;
		this.totalLengthMicras = totalLengthMicras;
		this.totalLengthPix = totalLengthPix;
		this.totalSynapses = totalSynapses;
		this.totalName=totalName;
	}
	
	/**
	 * @return the listResultsTrac
	 */
	public ArrayList<ResultsTracing> getListResultsTrac() {
		// Returns the live list, not a copy.
		return listResultsTrac;
	}
	/**
	 * @return the totalLengthPix
	 */
	public double getTotalLengthPix() {
		return totalLengthPix;
	}
	/**
	 * @return the totalLengthMicras
	 */
	public double getTotalLengthMicras() {
		return totalLengthMicras;
	}
	/**
	 * @return the totalDensity
	 */
	public double getTotalDensity() {
		return totalDensity;
	}
	/**
	 * @return the Synapses
	 */
	public int getSynapses() {
		return totalSynapses;
	}
	
	/**
	 * @return the totalName
	 */
	public String getTotalName() {
		return totalName;
	}

	/**
	 * @param listResultsTrac the listResultsTrac to set
	 */
	public void setListResultsTrac(ArrayList<ResultsTracing> listResultsTrac) {
		this.listResultsTrac = listResultsTrac;
	}
	/**
	 * @param totalLengthPix the totalLengthPix to set
	 */
	public void setTotalLengthPix(double totalLengthPix) {
		this.totalLengthPix = totalLengthPix;
	}
	/**
	 * @param totalLengthMicras the totalLengthMicras to set
	 */
	public void setTotalLengthMicras(double totalLengthMicras) {
		this.totalLengthMicras = totalLengthMicras;
	}
	/**
	 * @param totalDensity the totalDensity to set
	 */
	public void setTotalDensity(double totalDensity) {
		this.totalDensity = totalDensity;
	}
	/**
	 * @param totalSynapses the totalSynapses to set
	 */
	public void setTotalSynapses(int totalSynapses) {
		this.totalSynapses = totalSynapses;
	}
	
	/**
	 * @param totalName the totalName to set
	 */
	public void setTotalName(String totalName) {
		this.totalName = totalName;
	}

	/**
	 * Appends to whichever list the constructor or setListResultsTrac last supplied.
	 */
	public void addListResultsTrac( ResultsTracing result ){
		listResultsTrac.add(result);
	}
}
