/*
 * Tests the round corner activity together with GalaxyLightingService built as a Robolectric
 * service. Each intent the activity sends is passed into startCommand, so the overlay window it
 * adds can be drawn and checked pixel by pixel. The switch stores its state after a delay and
 * sends ACTION_SET_ROUNDED_VIEW, the sliders send radius and opacity actions, and switching off
 * removes the window and stops the service. NATIVE graphics mode makes draw() produce real pixels.
 */
package com.i.love.india.Edge_Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.i.love.india.Edge_Notification.EdgeLighting.EdgeLightingView;
import com.i.love.india.Edge_Notification.Services.GalaxyLightingService;
import com.i.love.india.Edge_Notification.activities.RoundViewActivity;
import com.i.love.india.Edge_Notification.activities.RoundedCornerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The round corner settings screen and the rounded-corner overlay it drives. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerTest extends AppTestBase {

    @Test
    public void switchAddsCornersSliderReshapesThemAndSwitchOffStopsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        RoundViewActivity activity = Robolectric.buildActivity(RoundViewActivity.class).setup().get();
        activity.findViewById(R.id.switchEnable).performClick();
        idle(2100);
        assertTrue(prefs.round_corner_switch_enable());
        Intent show = nextService();
        assertEquals("ACTION_SET_ROUNDED_VIEW", show.getAction());
        // The service is created once. Later intents go to the same instance through withIntent,
        // with rising start ids.
        ServiceController<GalaxyLightingService> service = Robolectric.buildService(GalaxyLightingService.class, show).create().startCommand(0, 1);

        // Drawn at 400 by 800 with the default radius, the extreme corner pixels are black, while
        // (25,25) and the centre are transparent. The mask covers only the outer curve.
        RoundedCornerLayout corners = windows(RoundedCornerLayout.class).get(0);
        Bitmap drawn = draw(corners, 400, 800);
        assertEquals(Color.BLACK, drawn.getPixel(1, 1));
        assertEquals(Color.BLACK, drawn.getPixel(398, 798));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(200, 400));

        SeekBar radius = activity.findViewById(R.id.seekBarRadious);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(radius).getOnSeekBarChangeListener();
        radius.setProgress(20);
        listener.onStopTrackingTouch(radius);
        assertEquals(20, prefs.key_radius_round());
        Intent reshape = nextService();
        assertEquals("ACTION_SET_ROUNDED_RADIOUS", reshape.getAction());
        // With the radius at 20, (25,25) turns black, so the larger radius pushes the mask past
        // that point.
        service.withIntent(reshape).startCommand(0, 2);
        assertEquals(Color.BLACK, draw(corners, 400, 800).getPixel(25, 25));
        SeekBar opacity = activity.findViewById(R.id.seekBarOpecity);
        // The radius slider's listener is called with the opacity bar. The listener picks its pref
        // from the bar it is given, so the untouched opacity bar stores 255 and sends the opacity
        // action.
        listener.onStartTrackingTouch(opacity);
        listener.onStopTrackingTouch(opacity);
        assertEquals(255, prefs.key_opacity_round());
        assertEquals("ACTION_SET_ROUNDED_OPECITY", nextService().getAction());

        activity.findViewById(R.id.switchEnable).performClick();
        idle(2100);
        assertFalse(prefs.round_corner_switch_enable());
        // The switch-off intent removes the corners window, and the service stops itself.
        service.withIntent(nextService()).startCommand(0, 3);
        assertTrue(windows(RoundedCornerLayout.class).isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void cornersStayOneWindowWithItsOwnParamsBesideTheEdgeLighting() {
        // Frames are held paused, so the window checks run without any frame callback.
        ShadowChoreographer.setPaused(true);
        prefs.set_round_corner_switch_enable(true);
        prefs.set_edge_switch_enable(true);
        Intent show = new Intent(app, GalaxyLightingService.class).setAction("ACTION_SET_ROUNDED_VIEW");
        ServiceController<GalaxyLightingService> service = Robolectric.buildService(GalaxyLightingService.class, show).create().startCommand(0, 1);
        // A second ACTION_SET_ROUNDED_VIEW still leaves one corners window, so a repeated show
        // does not stack another overlay.
        service.withIntent(show).startCommand(0, 2);
        assertEquals(1, windows(RoundedCornerLayout.class).size());

        service.withIntent(new Intent(app, GalaxyLightingService.class).setAction("ACTION_CHANGE_EDGE_TOOLS")).startCommand(0, 3);
        service.withIntent(new Intent(app, GalaxyLightingService.class).setAction("ACTION_SET_ROUNDED_RADIOUS")).startCommand(0, 4);
        // After an edge tools change and a radius change, the edge lighting window and the corners
        // window do not share one LayoutParams object.
        assertNotSame(windows(EdgeLightingView.class).get(0).getLayoutParams(), windows(RoundedCornerLayout.class).get(0).getLayoutParams());
    }

    @Test
    public void withoutOverlayPermissionTheSwitchOpensThePrompt() {
        RoundViewActivity activity = Robolectric.buildActivity(RoundViewActivity.class).setup().get();
        activity.findViewById(R.id.switchEnable).performClick();
        // Without overlay permission the switch shows a dialog. Confirming it opens the overlay
        // permission settings for this package, and no service intent is sent.
        idle(2100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", prompt.getAction());
        assertEquals("package:" + app.getPackageName(), prompt.getDataString());
        assertNull(nextService());
    }
}
