/*
 * Collects the recipient's details as the second screen of the send flow, writing into the
 * SendInfoBean that step 1 placed in Config. It mirrors step 1. A receiver registered for the map
 * screen's recipient action fills in either the location or a whole saved address, using results
 * from the map and address-book screens that onClick opens. The Next button checks name, phone,
 * chosen area and address, stores them as recipient fields and starts SenderInfoStep_3. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.norlanex.activity.send;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.sybero.bean.AdressItemBean;
import com.sybero.bean.AreaBean;
import com.sybero.bean.BroadcastBean;
import com.sybero.bean.SendInfoBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.activity.MapAvtivity;
import com.norlanex.activity.account.AddressActivity;
import com.norlanex.component.ClearEditText;

public class SenderInfoStep_2 extends AbActivity implements View.OnClickListener{

    private Button btn_next;
    private Button btn_address;

    private ClearEditText name;
    private ClearEditText phone;
    private TextView location;
    private ClearEditText address;

    /**
     * Read when the activity instance is created, which happens after step 1 has put its fresh
     * bean into Config. Recipient data is added to that same object, so it sits next to the sender
     * fields from step 1.
     */
    private SendInfoBean infoBean = Config.getInfoBean();
    private String TAG="SenderInfoStep_2";
    private ActivityManager activityManager=ActivityManager.getInstance();

    /**
     * Same dispatch as step 1 (type 0 updates only the area, type 1 fills a full address entry,
     * other types are ignored), but it writes recipient fields. It also sets the recipient area
     * that the Next check needs.
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            BroadcastBean broadcastBean=(BroadcastBean)bundle.getSerializable("info");
            if (broadcastBean.getType()==0){
                AreaBean areaBean=broadcastBean.getAreaBean();
                location.setText(areaBean.getArea());
                infoBean.setRecipients_area(areaBean.getArea());
                infoBean.setRecipients_long(areaBean.get_long());
                infoBean.setRecipients_lat(areaBean.get_lat());

            }else if (broadcastBean.getType()==1) {
                AdressItemBean adressItemBean=broadcastBean.getAdressItemBean();

                name.setText(adressItemBean.getName());
                phone.setText(adressItemBean.getPhone());
                address.setText(adressItemBean.getDetails());
                location.setText(adressItemBean.getArea());


                infoBean.setRecipients_area(adressItemBean.getArea());
                infoBean.setRecipients_long(adressItemBean.getArea_long());
                infoBean.setRecipients_lat(adressItemBean.getArea_lat());
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.send_info_step_2);
        activityManager.pushActivity(this);

        ViewTools.setTitleBar(this.getTitleBar(), "我要发件");

        btn_next = (Button) this.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_address = (Button) this.findViewById(R.id.btn_address);
        btn_address.setOnClickListener(this);

        name = (ClearEditText) this.findViewById(R.id.name);
        phone = (ClearEditText) this.findViewById(R.id.phone);
        location = (TextView) this.findViewById(R.id.location);
        location.setOnClickListener(this);
        address = (ClearEditText) this.findViewById(R.id.address);

        //注册广播
        IntentFilter filter = new IntentFilter(MapAvtivity.action_R);
        // Uses the recipient action, not step 1's sender action. Step 1 may still be alive in the
        // back stack, and the separate actions stop a pick made here from also filling its sender
        // fields.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                Intent intent1=new Intent(this,MapAvtivity.class);
                Bundle mBundle1=new Bundle();
                AreaBean infoAreaBean=new AreaBean();
                // Type 2 marks this map request as being for the recipient; step 1 sends 1.
                infoAreaBean.setType(2);
                mBundle1.putSerializable("info", infoAreaBean);
                intent1.putExtras(mBundle1);
                this.startActivity(intent1);
                break;
            case R.id.btn_address:

                Intent intent = new Intent(this, AddressActivity.class);
                Bundle mBundle = new Bundle();
                // Differs from step 1, which sends type 1 and aim 0.
                mBundle.putInt("type", 2);
                mBundle.putInt("aim", 1);
                intent.putExtras(mBundle);

                this.startActivity(intent);
                break;
            case R.id.btn_next:
                // Unlike step 1, this step does not set the user id; step 1 already stored it in
                // the shared bean.
                String nameString = name.getText().toString();
                String phoneString = phone.getText().toString();
                String addressString = address.getText().toString();

                if (TextUtils.isEmpty(nameString)) {
                    AbToastUtil.showToast(this, "请输入收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(phoneString)) {
                    AbToastUtil.showToast(this, "请输入收件人电话");
                    return;
                }

                // Same phone rules as step 1: a length under 11 is rejected and the first
                // character must be 1. The empty check above keeps substring(0,1) in range.
                if (AbStrUtil.strLength(phoneString)<11){
                    AbToastUtil.showToast(this, "请正确输入11位手机号码!");
                    return;
                }
                if (!phoneString.substring(0,1).equals("1")){
                    AbToastUtil.showToast(this, "请输入正确的手机号码!");
                    return;
                }

                // Only the receiver sets the recipient area, so the user must pick from the map or
                // the address book before moving on.
                if (infoBean.getRecipients_area()==null){
                    AbToastUtil.showToast(this, "请先定位地址！");
                    return;
                }

                if (TextUtils.isEmpty(addressString)) {
                    AbToastUtil.showToast(this, "请输入收件人地址 !");
                    return;
                }

                // Stored only after all checks pass.
                infoBean.setRecipients_name(nameString);
                infoBean.setRecipients_phone(phoneString);
                infoBean.setRecipients_address(addressString);

                String msg=infoBean.toString();
                Log.i(TAG, msg);

                // No extras are passed; step 3 continues with the bean from Config.
                Intent intent2 = new Intent(this, SenderInfoStep_3.class);

                this.startActivity(intent2);
                break;
        }
    }
}
