/*
 * Fills an Activity's fields by reflection, guided by annotations. A TTInjectView field gets the
 * view with the given id, with the activity optionally set as its click listener, and a
 * TTInjectResource field gets a resource chosen by its resource type name. Only fields declared on
 * the activity's own class are scanned, and a failure on one field is printed and skipped so the
 * rest are still filled. injectView has to run after setContentView, or findViewById finds
 * nothing.
 */
package com.tt.android.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.tt.android.annotation.TTInjectResource;
import com.tt.android.annotation.TTInjectView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注入工具类: 按注解注入视图(TTInjectView)和资源(TTInjectResource)
 */
public class TTInjectorUtil {
	private static TTInjectorUtil instance;

	private TTInjectorUtil() {
	}

	/**
	 * Created lazily without synchronization; the instance holds no state, so a second instance
	 * would act the same.
	 */
	public static TTInjectorUtil getInstance() {
		if (instance == null) {
			instance = new TTInjectorUtil();
		}
		return instance;
	}

	/**
	 * 注入视图, isclick为true时activity作为点击监听
	 */
	public void injectView(Activity activity) {
		for (Field field : activity.getClass().getDeclaredFields()) {
			TTInjectView inject = field.getAnnotation(TTInjectView.class);
			if (inject == null) {
				continue;
			}
			try {
				View view = activity.findViewById(inject.id());
				field.setAccessible(true);
				field.set(activity, view);
				// The listener is set only when the annotation asks for it, the view exists and
				// the activity implements OnClickListener; otherwise the flag has no effect.
				if (inject.isclick() && view != null && activity instanceof View.OnClickListener) {
					view.setOnClickListener((View.OnClickListener) activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按资源类型注入资源
	 */
	public void injectResource(Activity activity) {
		Resources resources = activity.getResources();
		for (Field field : activity.getClass().getDeclaredFields()) {
			TTInjectResource inject = field.getAnnotation(TTInjectResource.class);
			if (inject == null) {
				continue;
			}
			try {
				int id = inject.id();
				// The resource type name picks the loader; for example, an id from R.string gives
				// "string", and the field receives a String.
				String type = resources.getResourceTypeName(id);
				Object value = null;
				if ("string".equals(type)) {
					value = resources.getString(id);
				} else if ("drawable".equals(type)) {
					value = resources.getDrawable(id);
				} else if ("layout".equals(type)) {
					// Inflated without a parent, so the root's layout params from the XML are not
					// applied.
					value = activity.getLayoutInflater().inflate(id, null);
				} else if ("array".equals(type)) {
					// Here the field's declared type picks the form: an int[] field gets
					// getIntArray and any other field gets getStringArray; in the color branch
					// below, an int field gets a color value and any other field a ColorStateList.
					value = field.getType() == int[].class ? resources.getIntArray(id) : resources.getStringArray(id);
				} else if ("color".equals(type)) {
					value = field.getType() == int.class ? resources.getColor(id) : resources.getColorStateList(id);
				} else if ("dimen".equals(type)) {
					value = resources.getDimension(id);
				}
				// A type not listed above leaves value null, so the field is set to null.
				field.setAccessible(true);
				field.set(activity, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过getter获取字段值, 没有getter时返回null
	 */
	public static Object getFieldValueByName(String fieldName, Object o) {
		try {
			// Builds a JavaBean-style getter name, so "userName" becomes getUserName; an
			// is-prefixed boolean getter is not tried. Only public methods are found, and an empty
			// fieldName throws inside the try, which also gives null.
			String getter = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			Method method = o.getClass().getMethod(getter);
			return method.invoke(o);
		} catch (Exception e) {
			return null;
		}
	}
}
