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
      if (this.owner.isChecking)
        sleep(500L);
      String str1 = AppListUtils.getUpdateUrl(this.owner.context, this.owner.mode);
      DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
      localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
      HttpGet localHttpGet = new HttpGet(str1);
      HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
      SharedPreferences.Editor localEditor = UpdatePrefs.getEditor(this.owner.context);
      if (localHttpResponse.getStatusLine().getStatusCode() == 200)
      {
        localEditor.putInt("send", 1);
        localEditor.commit();
        InputStream localInputStream = localHttpResponse.getEntity().getContent();
        String str2 = StreamUtils.readStream(localInputStream);
        Logger.log("nimei", "content==========" + str2);
        if ((str2 != null) && (!str2.equals("")))
        {
          JSONObject localJSONObject = new JSONObject(str2);
          int i = Integer.parseInt(localJSONObject.getString("code"));
          if (i == 304)
          {
            this.owner.updateBean.resetUpdateType(0);
          }
          else
          {
            JSONObject localJSONObject1 = localJSONObject.getJSONObject("data");
            this.owner.updateBean.setVersionCode(localJSONObject1.getInt("version_code"));
            this.owner.updateBean.setNotification(localJSONObject1.getString("notification"));
            this.owner.updateBean.parseUpdateType(localJSONObject1.getString("type"));
            this.owner.updateBean.setMd5(localJSONObject1.getString("md5"));
            this.owner.updateBean.setUrl(localJSONObject1.getString("url"));
            try
            {
              this.owner.updateBean.setThirdMarket(localJSONObject1.getBoolean("third"));
            }
            catch (Exception localException1)
            {
            }
            UpdatePrefs.getEditor(this.owner.context).putInt("update_service_ver", this.owner.updateBean.getVersionCode()).putString("update_service_notification", this.owner.updateBean.getNotification()).putString("update_service_url", this.owner.updateBean.getUrl()).putInt("update_service_type", this.owner.updateBean.getUpdateType()).putBoolean("three_market_update", this.owner.updateBean.isThirdMarket()).commit();
          }
          if (this.owner.updateBean.getUpdateType() == UpdateApkParamBean.UPDATE_TYPE_FORCE2)
          {
            localEditor.putInt("send", 0);
            localEditor.commit();
          }
          UpdateManager.latestUpdateType = this.owner.updateBean.getUpdateType();
          UpdateManager.latestMd5 = this.owner.updateBean.getMd5();
          if ((this.owner.updateBean.getUpdateType() > UpdateApkParamBean.UPDATE_TYPE_UPDATE) || ((this.owner.updateBean.getUpdateType() == UpdateApkParamBean.UPDATE_TYPE_UPDATE) && (this.owner.mode == 0)))
          {
            Message localMessage1 = new Message();
            localMessage1.what = 1;
            this.owner.handler.sendMessage(localMessage1);
          }
          else if (this.owner.mode == 0)
          {
            Message localMessage2 = new Message();
            localMessage2.what = 2;
            this.owner.handler.sendMessage(localMessage2);
          }
        }
      }
      else
      {
        localEditor.putInt("send", 0);
        localEditor.commit();
        if (this.owner.mode == 0)
          this.owner.handler.sendEmptyMessage(3);
      }
    }
    catch (ClientProtocolException localClientProtocolException)
    {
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
