/*
 * Single-row adapter that shows one mail address in the form_mail layout with the given font,
 * color and size. The inflater and the text style are static, so constructing another instance
 * restyles the rows of every existing instance on their next getView.
 */
package com.miralio.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

public final class MailFormAdapter extends BaseAdapter {
   public Context context;
   private static LayoutInflater inflater = null;
   public String text;
   public static int textSize;
   public static int textColor;
   public static Typeface typeface;
   public MiraLioApplication app = new MiraLioApplication();

   public MailFormAdapter(Context context, String mail, Typeface font, int fontColor, int fontSize) {
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.context = context;
      this.text = mail;
      textColor = fontColor;
      textSize = fontSize;
      typeface = font;
   }

   @Override
   public final int getCount() {
      // Exactly one row, the address, whatever the data.
      return 1;
   }

   @Override
   public final Object getItem(int position) {
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;
      if(convertView == null) {
         // Inflated with no parent, so the layout root's own layout params are not applied.
         row = inflater.inflate(R.layout.form_mail, (ViewGroup)null);
      }

      TextView textView = (TextView)row.findViewById(R.id.mail_address);
      textView.setText(this.text);
      textView.setTypeface(typeface);
      textView.setTextColor(textColor);
      // setTextSize(float) takes the size in scaled pixels (sp).
      textView.setTextSize(textSize);
      return row;
   }
}
