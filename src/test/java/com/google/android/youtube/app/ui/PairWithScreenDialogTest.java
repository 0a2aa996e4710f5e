package com.google.android.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.ScreensClient;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.fndroid.youtube.R;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/** Pairing with a TV screen by the code that it shows. */
@RunWith(RobolectricTestRunner.class)
public class PairWithScreenDialogTest {

  /** A screen whose only dialog is the pairing dialog (31). */
  public static class ScreenActivity extends Activity {
    PairWithScreenDialog pairDialog;

    @Override
    protected Dialog onCreateDialog(int id) {
      return pairDialog.createDialog();
    }
  }

  private HttpServer server;
  private ScreenActivity activity;
  private RemoteClient remoteClient;
  private Dialog dialog;

  /** Plain HTTP only: the platform's own org.apache.http classes break the SSL factory. */
  static HttpClient httpClient() {
    return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
        RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
  }

  @Before
  public void setUp() throws Exception {
    // The remote-screen service: one TV shows the code 123456789.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/remote/pair", exchange -> {
      Map<String, String> form = new HashMap<String, String>();
      for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
        String[] nameValue = pair.split("=", 2);
        form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
      }
      byte[] body = ("tv1\t" + form.get("name")).getBytes(StandardCharsets.UTF_8);
      boolean known = "123456789".equals(form.get("code"));
      exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
      exchange.getResponseBody().write(known ? body : new byte[0]);
      exchange.close();
    });
    server.start();
    System.setProperty(ServerConfig.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
    remoteClient = new RemoteClient(httpClient(), Executors.newSingleThreadScheduledExecutor());
    activity.pairDialog = new PairWithScreenDialog(activity,
        new ScreensClient(httpClient(), Runnable::run, "phone"), remoteClient);
    activity.showDialog(31);
    dialog = ShadowDialog.getLatestDialog();
  }

  @After
  public void tearDown() {
    server.stop(0);
    System.clearProperty(ServerConfig.PROPERTY);
  }

  @Test
  public void theCodeShowsInGroupsOfThree() {
    EditText code = (EditText) dialog.findViewById(R.id.pairing_code);
    code.setText("123456");
    assertEquals("123-456-", code.getText().toString());
    code.setText("12312312312");
    assertEquals("123-123-123-12", code.getText().toString());
    code.setText("123456789");
    assertEquals("123-456-789", code.getText().toString());
  }

  @Test
  public void aWrongCodeIsRefusedAndTheRightOnePairsTheScreen() {
    EditText code = (EditText) dialog.findViewById(R.id.pairing_code);
    code.setText("111222333");
    dialog.findViewById(R.id.done_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.invalid_pairing_code),
        ShadowToast.getTextOfLatestToast());
    assertNull(remoteClient.getScreen());

    code.setText("123456789");
    dialog.findViewById(R.id.done_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Screen 1", remoteClient.getScreen().getScreenName());
  }
}
