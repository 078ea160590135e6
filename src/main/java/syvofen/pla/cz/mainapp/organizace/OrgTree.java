/*
 * Links a flat list of units into a tree rooted at the first element by filling each unit's
 * children from nadOrgId/orgId matches. For example, with a root of orgId 1, A (orgId 5, nadOrgId
 * 1) and B (orgId 7, nadOrgId 5), root.children is [A] and A.children is [B].
 */
package syvofen.pla.cz.mainapp.organizace;

import java.util.ArrayList;

public class OrgTree {

    private OrgJednotka root = new OrgJednotka();

    public OrgTree(OrgJednotka root) {
        this.root = root;
        this.root.children = new ArrayList<OrgJednotka>();
    }

    public OrgTree(ArrayList<OrgJednotka>orgJednotkas){
        // The list must start with the root, and an empty list throws here.
        this.root = orgJednotkas.get(0);
        this.root.children = new ArrayList<OrgJednotka>();
        this.root.parent = null;

        for(int i=1; i<orgJednotkas.size();i++){
            OrgJednotka o = orgJednotkas.get(i);

            o.children = new ArrayList<OrgJednotka>();
            for(int j=0;j<orgJednotkas.size();j++){
                //vyhledam vsechny children
                if(orgJednotkas.get(j).getNadOrgId() == o.getOrgId() ){
                    o.children.add(orgJednotkas.get(j));
                }
            }
            if(o.getNadOrgId() == this.root.getOrgId()){
                this.root.children.add(o);
            }
        }


    }


    public OrgJednotka getRoot() {
        return root;
    }

}
