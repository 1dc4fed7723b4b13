/*
 * The app's Application. In onCreate it stores itself in static fields, then starts the native
 * loader, the photo picker, the ad SDK and OkGo. It hosts React Native with developer support off,
 * using the autolinked packages plus TaskPackage. It also keeps a small static key-value map and a
 * stack of weak references to activities, which callers push to and pop from so they can finish
 * screens in bulk.
 */
package com.galrevex.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.hss01248.frescopicker.FrescoIniter;
import com.hss01248.photoouter.PhotoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.galrevex.base.TTAdManagerHolder;
import com.galrevex.rn.TaskPackage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MainApplication extends Application implements ReactApplication {
  /**
   * Weak references let tracked activities be garbage collected, so get() on an entry can return
   * null.
   */
  private final Stack<WeakReference<Activity>> activitys= new Stack<WeakReference<Activity>>();

  private static MainApplication instance;

  //全局变量，静态
  private static Map<String,Object> gloableData = new HashMap<>();



  /**
   * This and instance stay null until onCreate runs.
   */
  private static Context context;
  public static Context getMyApplication() {
    return context;
  }
  public static MainApplication getInstance () {return instance; }


  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          List<ReactPackage> packages = new PackageList(this).getPackages();
          packages.add(new TaskPackage());

          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }
      };


  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {

    // Both statics are set before super.onCreate, so the getters already work for everything that
    // onCreate starts after this.
    context = this;
    instance=this;

    super.onCreate();
      SoLoader.init(this, /* native exopackage */ false);
      PhotoUtil.init(getApplicationContext(),new FrescoIniter());
      // 初始化穿山甲
        TTAdManagerHolder.init(this);

    // OkGo is set up before onCreate returns, so the first screen's requests find it ready. Connect
    // timeout is 10 s, read and write are 60 s, with no caching.
        //必须调用初始化
        OkGo.init(instance);

        //以下设置的所有参数是全局参数,同样的参数可以在请求的时候单独设置,则不使用全局参数
        OkGo.getInstance().setConnectTimeout(10000)//全局的连接超时时间
                .setReadTimeOut(60000)//全局的读取超时时间
                .setWriteTimeOut(60000)//全局的写入超时时间
                .setCacheMode(CacheMode.NO_CACHE);
  }
    //全局变量，静态
    public static void assignData(String key, Object value){
        //1、添加数量约束
        if(gloableData.size()>5){
            // The size is checked before the put. With 5 entries a new key still goes in, making
            // 6. At 6 entries every call throws, even one that would only replace an existing key.
            throw new RuntimeException("超过允许最大数");
        }else{
            gloableData.put(key, value);
        }
    }
    public static Object gainData(String key){
        return gloableData.get(key);
    }
    public static void removeData(String key){
        if(gloableData.containsKey(key)){
            gloableData.remove(key);
        }
    }
  // 加入到队列中
  public void pushTask(WeakReference<Activity> task) {
    // Entries are removed by reference equality, because WeakReference does not override equals.
    // To remove an entry, pass the same reference object to removeTask that was pushed here.
    activitys.push(task);
  }

  public void removeTask(WeakReference<Activity> ref) {
    activitys.remove(ref);
  }

  public void removeTask(int index) {
    // An index at or past the size is ignored.
    if (activitys.size() > index) {
      activitys.remove(index);
    }
  }
  public void removeToTop() {
    // Finishes every tracked activity except index 0, skipping any already collected. The stack
    // entries themselves are kept.
    for (int i=activitys.size()-1;i>=1;i--){
          Activity activity = activitys.get(i).get();
          if (activity != null && !activity.isFinishing()) {
              activity.finish();
          }
    }
  }
  public int getactivitysize(){
      return  activitys.size();
  }
  public void removeAll() {
    // Entries that are null or already collected are skipped. Activities that are already
    // finishing are not finished again.
    for (WeakReference<Activity> ref : activitys) {
      if (null != ref && null != ref.get()) {
        if (!ref.get().isFinishing()) {
          ref.get().finish();
        }
      }
    }
      // The stack is cleared before the process is killed.
      activitys.clear();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(10);
  }

  private static void initializeFlipper(Context context) {
  }
}
