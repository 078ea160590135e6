/*
 * Holds one person's directory record as plain fields and builds a list of such records from a
 * JSON array. parseLidiJSON reads each array element by fixed key names and copies the values into
 * a new instance. Getters and setters then expose the fields. All values are stored as received,
 * except that the value from Mobil_zk is trimmed and the two ID keys are parsed to integers.
 */
package syvofen.pla.cz.mainapp.clovek;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Clovek {
	
	
	private String status;
	public String getJmeno() {
		return jmeno;
	}


	public void setJmeno(String jmeno) {
		this.jmeno = jmeno;
	}


	public String getPrijmeni() {
		return prijmeni;
	}


	public void setPrijmeni(String prijmeni) {
		this.prijmeni = prijmeni;
	}



	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getStatusInfo() {
		return statusInfo;
	}


	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}


	public String getTelefonPla() {
		return telefonPla;
	}


	public void setTelefonPla(String telefonPla) {
		this.telefonPla = telefonPla;
	}


	public String getTelefonSoukr() {
		return telefonSoukr;
	}


	public void setTelefonSoukr(String telefonSoukr) {
		this.telefonSoukr = telefonSoukr;
	}


	public String getCisloKancelare() {
		return cisloKancelare;
	}


	public void setCisloKancelare(String cisloKancelare) {
		this.cisloKancelare = cisloKancelare;
	}


	public String getLinka() {
		return linka;
	}


	public void setLinka(String linka) {
		this.linka = linka;
	}


	public String getOrgJednotka() {
		return orgJednotka;
	}


	public void setOrgJednotka(String orgJednotka) {
		this.orgJednotka = orgJednotka;
	}


	public String getFax() {
		return fax;
	}


	public void setFax(String fax) {
		this.fax = fax;
	}


	/**
	 * The ID is the integer pamid value, which parseLidiJSON reads from the Pamid key.
	 */
	public int getID() {
		return pamid;
	}


	public void setID(int iD) {
		pamid = iD;
	}


	private String prijmeni;
	private String jmeno;
	private String statusInfo;
	private String telefonPla;
	private String telefonSoukr;
	private String cisloKancelare;
	private String linka;
	private String orgJednotka;
	private String fax;
	private int pamid;
	private String klapka;
	private String titul;
	private String jmenoZK;
	private int orgid;
		
		
	/**
	 * Returns one instance for each array element that has every expected key and numeric Pamid
	 * and OrgID values. An element that fails any read is dropped silently, because add runs only
	 * after all fields are set. An empty array gives an empty list. orgJednotka is filled from
	 * Utvar, linka from Mobil_zk and cisloKancelare from Mistnost.
	 */
	public static ArrayList<Clovek> parseLidiJSON(JSONArray obj) {
		
		ArrayList<Clovek> clov = new ArrayList<Clovek>();
	 
		for (int i = 0; i<obj.length(); i++) {
			Clovek temp = new Clovek();
			JSONObject jsnobject;
			try {
				 
				jsnobject = obj.getJSONObject(i);
				
				temp.jmeno = jsnobject.getString("Jmeno");
				temp.prijmeni = jsnobject.getString("Prijmeni");
				temp.status = jsnobject.getString("Status");
				temp.statusInfo = jsnobject.getString("StatusInfo");
				temp.telefonPla = jsnobject.getString("TelefonPla");
				temp.telefonSoukr = jsnobject.getString("TelefonSoukr");
				temp.orgJednotka = jsnobject.getString("Utvar");
				temp.klapka = jsnobject.getString("Klapka");
				temp.linka = jsnobject.getString("Mobil_zk").trim();
				temp.fax = jsnobject.getString("Fax");
				// Pamid and OrgID arrive as strings and are parsed, e.g. "42" gives 42, while ""
				// throws NumberFormatException and the element is skipped.
				temp.pamid = Integer.parseInt(jsnobject.getString("Pamid"));
				temp.cisloKancelare = jsnobject.getString("Mistnost");
				temp.titul = jsnobject.getString("Titul");
				temp.setJmenoZK(jsnobject.getString("JmenoZK"));
				temp.orgid = Integer.parseInt(jsnobject.getString("OrgID"));

				clov.add(temp);
				 
			} catch (JSONException | NumberFormatException e) {
				
			}
		}
		
		return clov;
	}
	
	/**
	 * Returns the constant 11, whatever fields any instance has set.
	 */
	public static int getItemsCount() {
        return 11;
    }


	public String getKlapka() {
		return klapka;
	}


	public void setKlapka(String klapka) {
		this.klapka = klapka;
	}


	public String getTitul() {
		return titul;
	}


	public void setTitul(String titul) {
		this.titul = titul;
	}


	public String getJmenoZK() {
		return jmenoZK;
	}


	public void setJmenoZK(String jmenoZK) {
		this.jmenoZK = jmenoZK;
	}


	public int getOrgid() {
		return orgid;
	}


	public void setOrgid(int orgid) {
		this.orgid = orgid;
	}


	
}
