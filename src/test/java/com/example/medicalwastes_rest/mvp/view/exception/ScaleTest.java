/*
 * Plays a Bluetooth LE scale through Robolectric's shadows and checks what ExceptionActivity
 * shows. weighType1 opens the screen and picks type 0, then takes the BluetoothGatt that the app
 * opened on the device at MAC. connect gives that gatt a service with one notify characteristic
 * and reports a successful connection. weigh pushes text readings through the gatt callback and
 * returns tvCheckWeight. The saved key decides the path: BLE_WEIGHT_MAC is used alone, while
 * BLE_FU_RI_WEIGHT_MAC first needs BaseBluetoothLeService made bindable. A failed connection, or
 * three seconds with no reading, enables tvOcr.
 */
package com.example.medicalwastes_rest.mvp.view.exception;

import static android.bluetooth.BluetoothProfile.STATE_CONNECTED;
import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.common.base.CommonData;
import com.example.medicalwastes_rest.R;
import com.example.medicalwastes_rest.base.bluetooth.BaseBluetoothLeService;
import com.example.medicalwastes_rest.mvp.view.devicebind.BindDeviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Jobs 5 (types 1 and 2), 6 and 7: the scale is played through Robolectric's Bluetooth shadows. */
public class ScaleTest extends ScreenTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * The tests rely on the app's connectGatt calls being recorded on this device's shadow.
     */
    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    /**
     * One characteristic is shared by connect and weigh. The test sends changes straight to the
     * callback with this object, so its random UUID is never looked up by the test.
     */
    private final BluetoothGattCharacteristic reading = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    private BluetoothGatt weighType1() {
        openFromHome();
        tapItem(screen.rvExceptionType, 0);
        // Waits until the app has called connectGatt, then takes the first gatt opened.
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    private void connect(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(reading);
        // Makes the service available to the app's discoverServices call on this gatt.
        shadowOf(gatt).addDiscoverableService(service);
        // The connection is reported by calling the app's own callback with STATE_CONNECTED and
        // GATT_SUCCESS.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, STATE_CONNECTED);
        idle();
    }

    private String weigh(BluetoothGatt gatt, String text) {
        // setValue(String) stores the text's bytes, so each reading reaches the app as text such
        // as "1.25".
        reading.setValue(text);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, reading);
        idle();
        return screen.tvCheckWeight.getText().toString();
    }

    private void bindableService() {
        // Robolectric does not start services for bindService by itself. This registers the binder
        // of a service set up here, so a bind to BaseBluetoothLeService connects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(context, BaseBluetoothLeService.class),
                Robolectric.setupService(BaseBluetoothLeService.class).onBind(null));
    }

    @Test
    public void customBleUtilShowsReadingsAndRefusesNegatives() {
        savePref(CommonData.BLE_WEIGHT_MAC, MAC);
        BluetoothGatt gatt = weighType1();
        connect(gatt);
        assertEquals("1.25", weigh(gatt, "1.25"));
        // A negative reading is refused with the cannot_minus toast, and the display keeps the
        // previous "1.25".
        assertEquals("1.25", weigh(gatt, "-0.50"));
        assertEquals(context.getString(R.string.cannot_minus), toast());
        // Even after three more seconds, a scale that has sent readings never turns on OCR.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(screen.tvOcr.hasOnClickListeners());
    }

    @Test
    public void failedConnectionOffersOcr() {
        savePref(CommonData.BLE_WEIGHT_MAC, MAC);
        BluetoothGatt gatt = weighType1();
        assertFalse(screen.tvOcr.hasOnClickListeners());
        // Status 133 with STATE_DISCONNECTED arrives before any connection was made. In the
        // BleManager stub this becomes onConnectFail rather than onDisConnected.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, STATE_DISCONNECTED);
        idle();
        assertTrue(screen.tvOcr.hasOnClickListeners());
        assertEquals("蓝牙连接失败，请使用OCR称重！", screen.tips.getText().toString());
    }

    @Test
    public void serviceScaleDropsThePlusAndShowsZeroForMinus() {
        bindableService();
        savePref(CommonData.BLE_FU_RI_WEIGHT_MAC, MAC);
        BluetoothGatt gatt = weighType1();
        connect(gatt);
        // On the service path, "+1.25" shows as "1.25" and "-0.30" shows as "0.00" instead of
        // being refused.
        assertEquals("1.25", weigh(gatt, "+1.25"));
        assertEquals("0.00", weigh(gatt, "-0.30"));
    }

    @Test
    public void withNoScaleTheBindingScreenSavesOneAndComingBackConnectsIt() {
        bindableService();
        // The bonded set is what the binding screen lists.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        openFromHome();
        tapItem(screen.rvExceptionType, 0);
        // With no address saved, choosing type 0 starts BindDeviceActivity instead of connecting.
        Intent binding = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), binding.getComponent().getClassName());
        // The screen is paused and stopped as it would be while the binding screen covers it.
        controller.pause().stop();
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, binding).setup().get();
        // The binding screen's content root is taken to be the ListView of bonded devices.
        // Clicking position 0 picks the single bonded device.
        ListView list = (ListView) ((ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        assertTrue(bind.isFinishing());
        // On restart and resume, the screen must connect to the address the binding screen saved.
        controller.restart().resume();
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
    }

    @Test
    public void noScaleReadingOffersOcrAfterThreeSeconds() {
        savePref(CommonData.BLE_WEIGHT_MAC, MAC);
        weighType1();
        assertFalse(screen.tvOcr.hasOnClickListeners());
        // Three seconds pass on the main looper with no reading sent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen.tvOcr.hasOnClickListeners());
    }
}
