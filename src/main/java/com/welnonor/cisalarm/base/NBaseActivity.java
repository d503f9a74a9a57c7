/*
 * Inflates a subclass's view binding by reflection and sets its root as the content view. The
 * binding class is the type argument the subclass gives, for example ActivityWelcomeBinding in
 * WelcomeActivity, and its static inflate(LayoutInflater) is called. Subclasses can use
 * mViewBinding after super.onCreate returns.
 */
package com.welnonor.cisalarm.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class NBaseActivity<T extends ViewBinding> extends AppCompatActivity {

    protected T mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.拿到 当前对象的运行时类
        Class<?> cls = getClass();
        // 2.获取父类泛型的数组，解析成 ParameterizedType 的实例
        // CisActivity<ActivityCisMainBinding>
        Type type = cls.getGenericSuperclass();
        // The cast needs a direct subclass with a concrete type argument. For a subclass of a
        // subclass, the superclass reported here is not generic, and the cast throws.
        ParameterizedType parameterizedType = (ParameterizedType) type;
        // 3.获取泛型实际类型的数组 <ActivityMainBinding>的数组{ActivityCisMainBinding}
        Type[] types = parameterizedType.getActualTypeArguments();
        // 4.获取数组中的第一个元素，转换为 Class对象 ActivityMainBinding
        Class<T> bing = (Class<T>) types[0];
        // 5.通过反射获取 ActivityMainBinding 的 inflate() 方法
        Method method = null;
        try {
            method = bing.getDeclaredMethod("inflate", LayoutInflater.class);
            // inflate is static, so the receiver is null. On a reflection failure the error is
            // printed, mViewBinding stays null and no content view is set.
            mViewBinding = (T) method.invoke(null, getLayoutInflater());
            setContentView(mViewBinding.getRoot());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
