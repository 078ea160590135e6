/*
 * Calls SOAP operations on the service at url and returns the reply as text. getList and isValid
 * store the action and request in shared fields, build the envelope and transport with
 * SetEnvelope, then run MyAsyncTask and block on its result. Because those fields are shared, one
 * instance must not run two calls at once. getList also caches each successful reply in a local
 * file and falls back to that file when no reply arrives. Errors come back as exception text
 * rather than being thrown.
 */
package syvofen.pla.cz.mainapp.http;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import syvofen.pla.cz.mainapp.utils.AppRegistry;
import syvofen.pla.cz.mainapp.utils.Const;

public class WebserviceCall {

    /**
     * The SOAP action for an operation is this namespace followed by the operation name.
     */
    String namespace = "http://tempuri.org/";
    HttpTransportSE androidHttpTransport;
    SoapSerializationEnvelope envelope;
    String SOAP_ACTION;
    private String url = "https://www.waterboard.example/intranet/projects/webservices/TelListWebService/default.asmx";
    SoapObject request = null;
    SoapObject objMessages = null;

    /**
     * Must run after request is assigned, because the envelope captures the current request
     * object; the transport times out after 10 seconds.
     */
    protected void SetEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(this.url, 10000);

            // This is needed to enable debugging. When enabled, you should see the string sent to the server by checking androidHttpTransport.requestDump (or .responseDump)
            androidHttpTransport.debug = true;
        } catch (Exception e) {
            System.out.println("Soap Exception--" + "-->>>" + e.toString());
        }
    }

    /**
     * Returns, in order of preference: the live reply; on a null reply, the cached copy for this
     * kind of call; null if no cache can be read; or the text of an exception thrown while running
     * the task.
     */
    public String getList(String sMethod) {
        try {
            SOAP_ACTION = namespace + sMethod;
            request = new SoapObject(namespace, sMethod);
            SetEnvelope();
            try {
                MyAsyncTask task = new MyAsyncTask();
                task.execute("");
                // get() blocks the calling thread until doInBackground finishes, which makes this
                // method synchronous despite using AsyncTask.
                String result = task.get();
                if (result != null) {
                    // The cache file is chosen by action name. Any action containing
                    // GetOrgStructure uses Const.CONST_STRUCT, and every other action shares
                    // Const.CONST_LIDI, overwriting one another's cache.
                    if (SOAP_ACTION.contains("GetOrgStructure")) {
                        try {
                            saveLastFile(Const.CONST_STRUCT, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            saveLastFile(Const.CONST_LIDI, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (result != null) {
                    return result;
                } else {
                    // bez odpovedi se nacte posledni ulozena kopie dat
                    if (SOAP_ACTION.contains("GetOrgStructure")) {
                        // The toast is posted through runOnUiThread so it shows on the main thread
                        // whichever thread calls this method; it appears only for the structure
                        // call.
                        AppRegistry.getMain().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(AppRegistry.getMain(), "Žádné nebo nekvalitní internetové připojení, načtou se poslední známá data.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        try {
                            // Throws when no reply was ever cached; the exception is printed and
                            // execution reaches return result, which is null here.
                            return getLastFile(Const.CONST_STRUCT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            return getLastFile(Const.CONST_LIDI);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                return e.toString();
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Writes content to the given name plus ".txt" in the app's files directory, truncating any
     * previous content. Errors are only logged, so a failed save leaves the old copy or no copy at
     * all.
     */
    private void saveLastFile(String nameFile, String content) {
        FileOutputStream fos = null;
        try {
            File f = new File(AppRegistry.getMain().getFilesDir().getAbsolutePath() + File.separator + nameFile + ".txt");
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (Exception e) {
                    Log.e("Error creating file", e.getMessage());
                }
            }

            fos = new FileOutputStream(f, false);
            fos.write(content.getBytes());

            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                Log.e("Error closing/flushing", e.getMessage());
            }
        } catch (Exception e) {
            try {
                if (fos != null) fos.close();
            } catch (Exception e2) {
            }
            Log.e("Error creating streams", e.getMessage());
        }
    }

    private String getLastFile(String nameFile) throws Exception {
        String log;

        // Same path layout as saveLastFile, so a name saved there is found here.
        String filePath = AppRegistry.getMain().getFilesDir() + File.separator + nameFile + ".txt";
        File file = new File(filePath);
        FileInputStream exportFIS = new FileInputStream(file);
        try {
            log = convertStreamToString(exportFIS);
        } finally {
            exportFIS.close();
        }
        return log;
    }

    /**
     * Reads line by line and appends "\n" after each line, so line breaks are normalized and a
     * trailing newline is always added: "a\r\nb" comes back as "a\nb\n". This reader and the
     * getBytes call in saveLastFile both use the platform default charset.
     */
    public String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Sends res as the single string parameter "pass" and returns the raw reply, null on failure,
     * or exception text; nothing is cached.
     */
    public String isValid(String sMethod, String res) {
        try {
            SOAP_ACTION = namespace + sMethod;
            request = new SoapObject(namespace, sMethod);
            PropertyInfo proppass = new PropertyInfo();
            proppass.setName("pass");
            proppass.setValue(res);
            proppass.setType(String.class);
            request.addProperty(proppass);
            SetEnvelope();
            try {
                MyAsyncTask task = new MyAsyncTask();
                task.execute("");
                return task.get();
            } catch (Exception e) {
                return e.toString();
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Reads the shared SOAP_ACTION, envelope and androidHttpTransport fields, so they must be set
     * before execute and left untouched until the task finishes.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected void onPostExecute(String result) {

            // Dismisses the progressDialog held by AppRegistry.getMain(), only for the structure
            // call.
            if (SOAP_ACTION.contains("GetOrgStructure")) {
                AppRegistry.getMain().progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                return envelope.getResponse().toString();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (IOException e) {
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
