/*
 * Builds a three-level province, city and district picker from a JSON asset: the whole array is
 * parsed once in onCreate, then each province selection rebuilds the city spinner and each city
 * selection rebuilds the district spinner. The JSON is read as an array of objects with "name" and
 * "city", each city holding a "name" and an "area" array of strings. Confirm joins the three
 * selected labels with single spaces and returns them to the caller.
 */
package com.sy.manor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.sy.manor.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 省市区选择，数据来自 assets/province_data.json，确定后以 "省 市 区" 返回（结果码 124，extra "data"）
 */
public class CityActivity extends AppCompatActivity {

    private TextView mBack;
    private Spinner mProvince;
    private Spinner mCity;
    private Spinner mDistrict;
    private Button mConfirm;
    private JSONArray mProvinceDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        getSupportActionBar().hide();
        mBack = (TextView) findViewById(R.id.city_back);
        mProvince = (Spinner) findViewById(R.id.id_province);
        mCity = (Spinner) findViewById(R.id.id_city);
        mDistrict = (Spinner) findViewById(R.id.id_district);
        mConfirm = (Button) findViewById(R.id.btn_confirm);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the province list is built below, since every later step reads
        // mProvinceDatas.
        initProvinceDatas();
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateCities(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The district list depends on both levels, so the current province position is
                // read back from its spinner.
                updateAreas(mProvince.getSelectedItemPosition(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        List<String> provinces = new ArrayList<>();
        for (int i = 0; i < mProvinceDatas.length(); i++) {
            provinces.add(mProvinceDatas.optJSONObject(i).optString("name"));
        }
        mProvince.setAdapter(newAdapter(provinces));
        // Fills the city and district spinners right away, so all three show data before any
        // selection callback arrives.
        updateCities(0);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // For example, selections A, B and C give the string "A B C".
                intent.putExtra("data", mProvince.getSelectedItem() + " " + mCity.getSelectedItem() + " " + mDistrict.getSelectedItem());
                setResult(124, intent);
                finish();
            }
        });
    }

    //读取省市区数据
    private void initProvinceDatas() {
        try {
            InputStream input = getAssets().open("province_data.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Chunks of 1024 bytes are collected first and decoded as UTF-8 only at the end, so a
            // multi-byte character split across two chunks still decodes correctly.
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            input.close();
            mProvinceDatas = new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //根据省更新市
    private void updateCities(int provincePosition) {
        List<String> cities = new ArrayList<>();
        JSONArray cityArray = mProvinceDatas.optJSONObject(provincePosition).optJSONArray("city");
        for (int i = 0; i < cityArray.length(); i++) {
            cities.add(cityArray.optJSONObject(i).optString("name"));
        }
        mCity.setAdapter(newAdapter(cities));
        // A new province always resets the district list to its first city.
        updateAreas(provincePosition, 0);
    }

    //根据市更新区
    private void updateAreas(int provincePosition, int cityPosition) {
        List<String> areas = new ArrayList<>();
        // Walks province, then city, then that city's "area" array, whose entries are plain
        // strings rather than objects with a name.
        JSONArray areaArray = mProvinceDatas.optJSONObject(provincePosition).optJSONArray("city")
                .optJSONObject(cityPosition).optJSONArray("area");
        for (int i = 0; i < areaArray.length(); i++) {
            areas.add(areaArray.optString(i));
        }
        mDistrict.setAdapter(newAdapter(areas));
    }

    private ArrayAdapter<String> newAdapter(List<String> items) {
        // Shared by all three spinners: simple_spinner_item for the closed view and
        // simple_spinner_dropdown_item for the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
