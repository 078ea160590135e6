package syvofen.pla.cz.mainapp.settings;

import syvofen.pla.cz.mainapp.utils.A;

public class Loc {

    /**
     * With no main activity these return "" instead of throwing, so callers cannot tell a missing
     * activity from an empty resource.
     */
    public static final String get(int resid) {
    	if(A.getMain() != null) {
        	return A.getMain().getString(resid);
    	} else {
    		return "";
    	}
    }
    
    public static final String get(int resid,String str) {
    	if(A.getMain() != null) {
        	return A.getMain().getString(resid,str);
    	} else {
    		return "";
    	}
    }
    
    public static final String get(int resid,String str1,String str2) {
    	if(A.getMain() != null) {
        	return A.getMain().getString(resid,str1,str2);
    	} else {
    		return "";
    	}
    }
 
    
}
