/*
 * Holds one organisational unit and turns a JSON array of unit records into a list of these
 * objects. parseOrgJSON fills the scalar fields from string values. The public children and parent
 * links stay untouched until OrgTree links units together by matching each unit's nadOrgId against
 * other units' orgId.
 */
package syvofen.pla.cz.mainapp.organizace;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgJednotka {
    private int level;

    private int nadOrgId;

    private int orgId;

    private String streNazev;

    private int nadStrediskoWamId;

    private int strediskoWamId;

    private boolean jeOrgUtvar;

    private String orgZkratka;

    /**
     * Stays null until OrgTree assigns a list, into which it puts every unit whose nadOrgId equals
     * this unit's orgId.
     */
    public ArrayList<OrgJednotka> children;

    /**
     * OrgTree sets this to null on the root and leaves it untouched on every other unit.
     */
    public OrgJednotka parent;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNadOrgId() {
        return nadOrgId;
    }

    public void setNadOrgId(int nadOrgId) {
        this.nadOrgId = nadOrgId;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getStreNazev() {
        return streNazev;
    }

    public void setStreNazev(String streNazev) {
        this.streNazev = streNazev;
    }

    public int getNadStrediskoWamId() {
        return nadStrediskoWamId;
    }

    public void setNadStrediskoWamId(int nadStrediskoWamId) {
        this.nadStrediskoWamId = nadStrediskoWamId;
    }

    public int getStrediskoWamId() {
        return strediskoWamId;
    }

    public void setStrediskoWamId(int strediskoWamId) {
        this.strediskoWamId = strediskoWamId;
    }

    public boolean isJeOrgUtvar() {
        return jeOrgUtvar;
    }

    public void setJeOrgUtvar(boolean jeOrgUtvar) {
        this.jeOrgUtvar = jeOrgUtvar;
    }

    public String getOrgZkratka() {
        return orgZkratka;
    }

    public void setOrgZkratka(String orgZkratka) {
        this.orgZkratka = orgZkratka;
    }

    /**
     * Returns the units in input order. An element whose read throws JSONException, such as one
     * with a missing key, is dropped, so the list can be shorter than the array.
     */
    public static ArrayList<OrgJednotka> parseOrgJSON(JSONArray json){
        ArrayList<OrgJednotka> jed_vec = new ArrayList<OrgJednotka>();

        for (int i=0; i<json.length();i++) {
            OrgJednotka jed = new OrgJednotka();
            try {
                JSONObject obj = json.getJSONObject(i);
                jed.setLevel(Integer.parseInt(obj.getString("LEVEL")));
                // The literal text "null" maps to -99, so "12" gives 12 and "null" gives -99; the
                // two WAM ids below follow the same rule.
                jed.setNadOrgId( !obj.getString("NAD_ORG_ID").equals("null") ? Integer.parseInt(obj.getString("NAD_ORG_ID")) : -99);
                jed.setOrgId(Integer.parseInt(obj.getString("ORG_ID")));
                jed.setStreNazev(obj.getString("STRE_NAZEV"));
                jed.setNadStrediskoWamId(!obj.getString("NAD_STREDISKO_WAM").equals("null") ? Integer.parseInt(obj.getString("NAD_STREDISKO_WAM")) : -99);
                jed.setStrediskoWamId(!obj.getString("STREDISKO_WAM_ID").equals("null") ? Integer.parseInt(obj.getString("STREDISKO_WAM_ID")) : -99);
                // Only the exact text "1" counts as true; "0", "true" or any other value gives
                // false.
                jed.setJeOrgUtvar("1".equals(obj.getString("JE_ORG_UTVAR")));
                jed.setOrgZkratka(obj.getString("ORG_ZKR"));
                jed_vec.add(jed);
            } catch (JSONException e) {
                continue;
            }
        }

        return  jed_vec;
     }
}
