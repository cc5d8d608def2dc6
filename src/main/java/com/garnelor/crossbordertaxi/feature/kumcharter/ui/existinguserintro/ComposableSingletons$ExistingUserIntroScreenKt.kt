/*
 * Holds five composable lambdas that are built once and reused on every call, so the screen never
 * rebuilds these fixed pieces of UI. Two lambdas take no receiver and draw icons, two run in a
 * RowScope and emit white label text, and one runs in a ColumnScope and lays out plain gray
 * blocks. None of them reads state, so each one's output depends only on constants and the shared
 * colors and drawables.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.components.AlignedText

// Named without the "$...Kt" form: the Compose compiler makes that class from ExistingUserIntroScreen.kt itself.
internal object ComposableSingletonsExistingUserIntroScreen {
    /**
     * A WhatsApp image with no receiver, fixed at 24 by 24 dp.
     */
    val whatsAppIconLambda: @Composable () -> Unit = {
                    // The picture comes from AppDrawable through painterFor, and
                    // contentDescription gives screen readers the label "WhatsApp".
                    Image(
                        painter = painterFor(
                            AppDrawable.IC_WHATSAPP_GREEN,
                        ),
                        contentDescription = "WhatsApp",
                        modifier = Modifier.size(
                            size = 24.dp,
                        ),
                    )
    }

    /**
     * Row content that shows "Book Your First Trip" in bold white 14 sp text.
     */
    val bookFirstTripTextLambda: @Composable RowScope.() -> Unit = {
                    // Uses the shared AlignedText helper, whereas the "Book Now" label further
                    // down uses material3 Text with Medium weight and 0.1 sp letter spacing, so
                    // the two labels are styled separately.
                    AlignedText(
                        text = "Book Your First Trip",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    )
    }

    /**
     * Column content that draws only gray rounded shapes with no text or images: a header row of
     * two bars followed by three full-width bars. It reads no data, so every call draws the same
     * blocks.
     */
    val upcomingTripSkeletonLambda: @Composable ColumnScope.() -> Unit = {
                    // The 16 dp padding wraps the whole block, and spacedBy puts 12 dp between the
                    // four children. That adds 3 × 12 = 36 dp, so the height is 24 for the header
                    // row + 3 × 40 for the bars + 36 + 32 for the padding = 212 dp.
                    Column(
                        modifier = Modifier.padding(
                            all = 16.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(
                            space = 12.dp,
                        ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The row fills the width and centers its two bars vertically, so the 14
                        // dp bar sits 5 dp below the top of the 24 dp one. No arrangement is
                        // given, so both bars sit side by side at the start with no gap.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A 100 by 24 dp bar whose 20 dp corner radius is more than half its
                            // height. Compose shrinks corners that do not fit, so the ends come
                            // out fully round.
                            Box(
                                modifier = Modifier.size(
                                    width = 100.dp,
                                    height = 24.dp,
                                ).background(
                                    color = KumCharterAppColors.gray5,
                                    shape = RoundedCornerShape(
                                        size = 20.dp,
                                    ),
                                ),
                            )
                            // An 80 by 14 dp bar with a 4 dp radius, placed directly after the
                            // rounded bar in the row.
                            Box(
                                modifier = Modifier.size(
                                    width = 80.dp,
                                    height = 14.dp,
                                ).background(
                                    color = KumCharterAppColors.gray5,
                                    shape = RoundedCornerShape(
                                        size = 4.dp,
                                    ),
                                ),
                            )
                        }
                        // Emits the same full-width bar three times. Each extra repetition adds 52
                        // dp to the block's height: 40 dp for the bar and 12 dp for one more gap.
                        repeat(
                            times = 3,
                        ) {
                            // Each bar spans the width left inside the 16 dp padding and uses the
                            // same gray5 color and 4 dp radius as the smaller header bar.
                            Box(
                                modifier = Modifier.fillMaxWidth().height(
                                    height = 40.dp,
                                ).background(
                                    color = KumCharterAppColors.gray5,
                                    shape = RoundedCornerShape(
                                        size = 4.dp,
                                    ),
                                ),
                            )
                        }
                    }
    }

    /**
     * A second lambda with no receiver: the white e-mail icon of the support action.
     */
    val supportIconLambda: @Composable () -> Unit = {
                    // Drawn 26 dp wide and 18 dp tall, so unlike the square WhatsApp image it is
                    // not square. The white tint is applied as a color filter over the drawable's
                    // own colors, and screen readers hear "Support".
                    Icon(
                        painter = painterFor(
                            AppDrawable.IC_EMAIL_2,
                        ),
                        contentDescription = "Support",
                        modifier = Modifier.height(
                            height = 18.dp,
                        ).width(
                            width = 26.dp,
                        ),
                        tint = Color.White,
                    )
    }

    /**
     * Row content for a "Book Now" label.
     */
    val bookNowTextLambda: @Composable RowScope.() -> Unit = {
                    // Plain material3 Text in white at 14 sp and Medium weight, with 0.1 sp letter
                    // spacing. As a direct child of the Row content it is placed by that Row's own
                    // alignment.
                    Text(
                        text = "Book Now",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.1.sp,
                    )
    }
}
