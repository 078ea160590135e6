/*
 * Looks up localised strings, with optional format arguments, through the main activity held by
 * AppRegistry, and returns an empty string when no main activity is registered.
 */
package syvofen.pla.cz.mainapp.settings;

import syvofen.pla.cz.mainapp.utils.AppRegistry;

public class Loc {

    public static final String get(int resid) {
    	if(AppRegistry.getMain() != null) {
        	return AppRegistry.getMain().getString(resid);
    	} else {
    		return "";
    	}
    }
    
    public static final String get(int resid,String str) {
    	if(AppRegistry.getMain() != null) {
        	return AppRegistry.getMain().getString(resid,str);
    	} else {
    		return "";
    	}
    }
    
    public static final String get(int resid,String str1,String str2) {
    	if(AppRegistry.getMain() != null) {
        	return AppRegistry.getMain().getString(resid,str1,str2);
    	} else {
    		return "";
    	}
    }
 
    
}
