/*
 * Shows one worker's position as a draggable marker on a Baidu map, with the address in a pop-up
 * when the marker is tapped. onCreate initialises the map SDK and reads the name, coordinates and
 * address from the intent. It then sets the title, zooms the map and, when coordinates were
 * passed, places the marker and centres the map on it. The marker click listener compares against
 * the stored mMarkerA, and the pause, resume and destroy callbacks pass the lifecycle on to the
 * MapView.
 */
package com.lordenor.positionInformation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

import java.util.ArrayList;

public class OverlayDemo_Act extends Activity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Coordinates parsed from the "x" and "y" string extras, with x used as longitude and y as
     * latitude.
     */
    private double x, y;// 获取的数据坐标
    private String name, addr;
    private ImageView left;
    private TextView centre;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题

        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());

        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        setContentView(R.layout.activity_overlay);

        SystemBar.initSystemBar(this);

        // getMessage runs before action() because the title is built from name. When "x" is
        // missing it calls finish(), but onCreate still continues and only the marker is left out.
        getMessage();
        finId();//初始化控件
        action();//处理控件

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        // The same "x" check as in getMessage guards initOverlay, so the marker is placed only
        // when x, y and addr were read.
        if(getIntent().getStringExtra("x")!=null){
            initOverlay();
        }
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                TextView button = new TextView(getApplicationContext());
                button.setBackgroundResource(R.drawable.popup);
                // Only the worker's marker opens a window, and returning true marks the click as
                // handled for any marker.
                if (marker == mMarkerA ) {
                    // 地址按每行9个字符分行显示
                    String text = addr;
                    String sum="";
                    int linesize=9;
                    // The address is cut into 9-character lines. With 20 characters, length/9 is
                    // 2, so i runs from 0 to 2 and gives characters 0–8, 9–17 and the last two,
                    // each ending in a newline. With exactly 18 characters the last pass takes an
                    // empty substring and adds a blank line.
                    for(int i=0;i<text.length()/linesize+1;i++){
                        if(i==text.length()/linesize){
                            sum=sum+text.substring(i*linesize)+"\n";
                        }else{
                            sum=sum+text.substring(i*linesize, (i+1)*linesize)+"\n";
                        }
                    }

                    button.setText(sum);
                    button.setTextColor(getResources().getColor(R.color.black));
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {

                            // Tapping the pop-up closes it.
                            mBaiduMap.hideInfoWindow();

                        }
                    };
                    LatLng ll = marker.getPosition();
                    // The TextView is turned into a bitmap, so the window shows a snapshot of the
                    // text rather than a live view.
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
    }
    private InfoWindow mInfoWindow;
    private void finId()
    {
        left=(ImageView) findViewById(R.id.topbar_left);
        centre=(TextView) findViewById(R.id.topbar_centre);
    }
    private void action()
    {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // name is null when the extra is absent, and the title then reads "null师傅".
        centre.setText(name+"师傅");
    }
    //接收数据
    private void getMessage() {
        Intent in = getIntent();
        in.getStringExtra("code");
        in.getStringExtra("date");
        name=in.getStringExtra("name");
        if(getIntent().getStringExtra("x")!=null){
            // Both strings must parse as decimal numbers, because Double.parseDouble throws
            // otherwise.
            x=Double.parseDouble(in.getStringExtra("x"));
            y=Double.parseDouble(in.getStringExtra("y"));
            addr=in.getStringExtra("addr");


        }else{
            finish();
            Toast.makeText(this, "没有事安装队位置信息", Toast.LENGTH_LONG).show();
        }
        in.getStringExtra("time");
    }

    /**
     * The single marker icon used by the overlay; it is recycled in onDestroy.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_marka);

    private Marker mMarkerA;

    public void initOverlay() {
        // add marker overlay
        LatLng llA = new LatLng(y, x);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(10).draggable(true);

        // The marker is kept so the click listener can tell it apart from other overlays.
        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(bdA);


        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
        mBaiduMap.animateMapStatus(u);
        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Dragging does not change x or y; the new position is only shown in a toast.
                Toast.makeText(OverlayDemo_Act.this,
                        "拖拽结束，新位置:" + marker.getPosition().latitude + ", "
                                + marker.getPosition().longitude,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });
    }
    @Override
    protected void onPause() {
        // Each activity lifecycle callback forwards to the MapView before calling super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 在Activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        // The icon is recycled after the map view has been destroyed.
        super.onDestroy();
        // 回收bitmap资源
        bdA.recycle();
    }

}
