/*
 * Builds a fragment's view by reflectively inflating the view binding named by the subclass's type
 * argument, and drops the binding when the view is destroyed. mViewBinding is valid only between
 * onCreateView and onDestroyView.
 */
package com.welnonor.cisalarm.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class NBaseFragment<T extends ViewBinding> extends Fragment {

    protected T mViewBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 1.拿到 当前对象的运行时类
        Class<?> cls = getClass();
        // 2.获取父类泛型的数组，解析成 ParameterizedType 的实例
        // BaseFragment<FragmentCisHomeBinding>
        Type type = cls.getGenericSuperclass();
        // Same rule as NBaseActivity: only a direct subclass with a concrete binding type yields a
        // ParameterizedType.
        ParameterizedType parameterizedType = (ParameterizedType) type;
        // 3.获取泛型实际类型的数组 <FragmentCisHomeBinding>的数组{FragmentCisHomeBinding}
        Type[] types = parameterizedType.getActualTypeArguments();
        // 4.获取数组中的第一个元素，转换为 Class对象 FragmentCisHomeBinding
        Class<T> bing = (Class<T>) types[0];
        // 5.通过反射获取 FragmentCisHomeBinding 的 inflate() 方法
        Method method = null;
        try {
            method = bing.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // Passing false leaves attaching the root to the fragment manager, while container
            // still supplies the layout parameters.
            mViewBinding = (T) method.invoke(null, inflater, container, false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return mViewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops it from holding the destroyed view tree while the fragment
        // instance lives on, for example on the back stack.
        mViewBinding = null;
    }
}
