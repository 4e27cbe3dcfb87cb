package com.cynotro.rf.version.normal;

import android.app.Activity;
import android.os.Bundle;

import com.cynotro.rf.code.HostelView.HostelView;

public class EditActivity extends Activity {

	HostelView hostelView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostelView = new HostelView(this);
		setContentView(hostelView);
	}
}
