/*
 * Background check that fetches the update description for the manager's mode, copies it into the
 * shared UpdateApkParamBean and UpdatePrefs, and reports to UpdateHandler on the main thread.
 * Message 1 means an update should be offered or applied, 2 that there is nothing new, 3 that the
 * check failed; 2 and 3 are only sent when the manager's mode is 0. The stored send flag records
 * whether the last request got an HTTP 200, which UpdateManager.checkDaily reads to avoid repeat
 * requests.
 */
package com.cm.launcher.update;

import android.content.SharedPreferences;
import android.os.Message;

import com.cm.launcher.main.ui.Logger;
import com.cm.launcher.util.AppListUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

final class CheckUpdateThread extends Thread
{
  final UpdateManager owner;

  CheckUpdateThread(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }

  @Override
  public final void run()
  {
    try
    {
      // Silent checks started by startSilentCheck wait half a second before the request.
      if (this.owner.isChecking)
        sleep(500L);
      String updateUrl = AppListUtils.getUpdateUrl(this.owner.context, this.owner.mode);
      DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
      // Socket timeout of 10 seconds; a slow server ends in an IOException and, in mode 0, message
      // 3.
      localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
      HttpGet localHttpGet = new HttpGet(updateUrl);
      HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
      SharedPreferences.Editor localEditor = UpdatePrefs.getEditor(this.owner.context);
      if (localHttpResponse.getStatusLine().getStatusCode() == 200)
      {
        // Set as soon as the status is 200, before the body is parsed.
        localEditor.putInt("send", 1);
        localEditor.commit();
        InputStream localInputStream = localHttpResponse.getEntity().getContent();
        String content = StreamUtils.readStream(localInputStream);
        Logger.log("nimei", "content==========" + content);
        if ((content != null) && (!content.equals("")))
        {
          JSONObject json = new JSONObject(content);
          // code arrives as a string inside the JSON; a non-numeric value throws
          // NumberFormatException, caught by the generic handler below.
          int code = Integer.parseInt(json.getString("code"));
          if (code == 304)
          {
            // A code of 304 reads no data object and sets the update type to 0, which falls
            // through to message 2 below in mode 0.
            this.owner.updateBean.resetUpdateType(0);
          }
          else
          {
            // Every other code must supply all five fields; a missing one throws JSONException and
            // ends the check, with message 3 in mode 0.
            JSONObject data = json.getJSONObject("data");
            this.owner.updateBean.setVersionCode(data.getInt("version_code"));
            this.owner.updateBean.setNotification(data.getString("notification"));
            this.owner.updateBean.parseUpdateType(data.getString("type"));
            this.owner.updateBean.setMd5(data.getString("md5"));
            this.owner.updateBean.setUrl(data.getString("url"));
            // third is optional; when absent thirdMarket keeps its previous value.
            try
            {
              this.owner.updateBean.setThirdMarket(data.getBoolean("third"));
            }
            catch (Exception localException1)
            {
            }
            // Writes the parsed fields to the update preferences in one commit.
            UpdatePrefs.getEditor(this.owner.context).putInt("update_service_ver", this.owner.updateBean.getVersionCode()).putString("update_service_notification", this.owner.updateBean.getNotification()).putString("update_service_url", this.owner.updateBean.getUrl()).putInt("update_service_type", this.owner.updateBean.getUpdateType()).putBoolean("three_market_update", this.owner.updateBean.isThirdMarket()).commit();
          }
          // A FORCE2 update clears the send flag again, so checkDaily keeps checking on later
          // calls that day.
          if (this.owner.updateBean.getUpdateType() == UpdateApkParamBean.UPDATE_TYPE_FORCE2)
          {
            localEditor.putInt("send", 0);
            localEditor.commit();
          }
          // Published statically; checkDaily reads latestUpdateType to drop its afternoon-or-Wi-Fi
          // rule for FORCE2.
          UpdateManager.latestUpdateType = this.owner.updateBean.getUpdateType();
          UpdateManager.latestMd5 = this.owner.updateBean.getMd5();
          // Force types (2 and 3) always raise message 1; a plain update (1) does so only in mode
          // 0. Example: mode 1 with type 1 sends nothing, mode 0 with type 0 sends message 2.
          if ((this.owner.updateBean.getUpdateType() > UpdateApkParamBean.UPDATE_TYPE_UPDATE) || ((this.owner.updateBean.getUpdateType() == UpdateApkParamBean.UPDATE_TYPE_UPDATE) && (this.owner.mode == 0)))
          {
            Message localMessage = new Message();
            localMessage.what = 1;
            this.owner.handler.sendMessage(localMessage);
          }
          else if (this.owner.mode == 0)
          {
            Message localMessage = new Message();
            localMessage.what = 2;
            this.owner.handler.sendMessage(localMessage);
          }
        }
      }
      else
      {
        // Any non-200 status clears the send flag so checkDaily may try again.
        localEditor.putInt("send", 0);
        localEditor.commit();
        if (this.owner.mode == 0)
          this.owner.handler.sendEmptyMessage(3);
      }
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      // Network and parse failures are reported only in mode 0; in mode 1 they end without a
      // message.
      if (this.owner.mode == 0)
      {
        Message localMessage = new Message();
        localMessage.what = 3;
        this.owner.handler.sendMessage(localMessage);
      }
      Logger.log("nimei", "net_problem" + localClientProtocolException.toString());
      localClientProtocolException.printStackTrace();
      Logger.log("nimei", "net_problem" + localClientProtocolException.toString());
    }
    catch (IOException localIOException)
    {
      if (this.owner.mode == 0)
      {
        Message localMessage = new Message();
        localMessage.what = 3;
        this.owner.handler.sendMessage(localMessage);
        Logger.log("nimei", "net_problem" + localIOException.toString());
      }
      localIOException.printStackTrace();
    }
    catch (JSONException localJSONException)
    {
      if (this.owner.mode == 0)
      {
        Message localMessage = new Message();
        localMessage.what = 3;
        this.owner.handler.sendMessage(localMessage);
      }
      Logger.log("nimei", "net_problem" + localJSONException.toString());
      localJSONException.printStackTrace();
    }
    catch (Exception localException)
    {
      if (this.owner.mode == 0)
      {
        Message localMessage = new Message();
        localMessage.what = 3;
        this.owner.handler.sendMessage(localMessage);
      }
      Logger.log("nimei", "net_problem" + localException.toString());
    }
  }
}
