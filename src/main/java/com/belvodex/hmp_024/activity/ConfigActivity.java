/*
 * Shows a two-choice language switch whose first state comes from the locale string stored in
 * ForkLiftSharedPreferences. Each change writes the new locale string back and sets the
 * application-wide language code: "1" for English, "0" for Chinese. The same listener updates both
 * stores, which keeps them in step.
 */
package com.belvodex.hmp_024.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_tools.util.BaseApplication;

import java.util.Locale;

/**
 * 设置：语言选择（请求参数Language：0 中文，1 英文）
 */
public class ConfigActivity extends AppBaseActivity {
	private RadioGroup rg_language;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_config);
	}

	@Override
	protected void initFindViewById() {
		rg_language = (RadioGroup) findViewById(R.id.rg_language);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		String language = ForkLiftSharedPreferences.getInstance(this).getLocalLanguage();
		// Only an exact match with the English locale string selects English; any other stored
		// value, including none, selects Chinese.
		rg_language.check(Locale.ENGLISH.toString().equals(language) ? R.id.rb_english : R.id.rb_chinese);
		// The listener is attached after check(), so setting the first selection does not write
		// back to preferences.
		rg_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean english = checkedId == R.id.rb_english;
				ForkLiftSharedPreferences.getInstance(ConfigActivity.this).setLocalLanguage(
						english ? Locale.ENGLISH.toString() : Locale.SIMPLIFIED_CHINESE.toString());
				// The two stores use different forms: preferences keep a locale string, while the
				// application keeps the request code "1" or "0".
				BaseApplication.getInstance().setLanguage(english ? "1" : "0");
			}
		});
	}
}
