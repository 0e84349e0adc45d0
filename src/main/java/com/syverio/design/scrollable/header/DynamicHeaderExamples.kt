/*
 * Gathers Compose previews and small placeholder composables for a scrollable-header screen. Each
 * private @Preview function renders one composable with fixed inputs, such as thirty numbered
 * strings or a zero value, so each piece can be checked alone in the IDE. The sample pieces draw
 * solid-color painters and static text instead of real images or data, so their layout can be
 * judged without loading anything.
 */
package com.syverio.design.scrollable.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

@Preview(showBackground = true)
@Composable
private fun DynamicHeaderExamples1() {
    // List(30) { it } yields 0 through 29, which map to the strings "0" through "29"; the second
    // sample gets the same list.
    DynamicHeaderSample(songs = List(30) { it }.map { it.toString() })
}

@Preview(showBackground = true)
@Composable
private fun DynamicHeaderExamples2() {
    DynamicHeaderSample2(songs = List(30) { it }.map { it.toString() })
}

@Composable
private fun LibraryCard1(modifier: Modifier = Modifier) {
    // The content block is empty, so only the shape and blue background show. Padding comes before
    // height, so the card body is 64dp and the whole item takes 72dp vertically.
    Card(
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .height(64.dp),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = Color.Blue
    ) {

    }
}

@Composable
private fun SongListItem1(index : Int) {
    ConstraintLayout(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .fillMaxWidth()
    ) {
        // Each of the three references is claimed by exactly one constrainAs below.
        val (image, name, singer) = createRefs()
        Image(modifier = Modifier
            .constrainAs(image) {
                start.linkTo(parent.start, margin = 16.dp)
                // Linking both top and bottom to the parent centers the image vertically, and
                // height 48dp with aspectRatio 1f makes it 48 by 48.
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .height(48.dp)
            .aspectRatio(1f), painter = ColorPainter(Color.Blue), contentDescription = null)
        Text(modifier = Modifier.constrainAs(name) {
            top.linkTo(parent.top, )
            start.linkTo(image.end, margin = 16.dp)
        }, text = "Song name $index",
            style = MaterialTheme.typography.body1)
        // The singer text hangs from the bottom of the name text, so the two stack. Both start
        // 16dp past the image's end.
        Text(modifier = Modifier.constrainAs(singer) {
            top.linkTo(name.bottom)
            start.linkTo(image.end, margin = 16.dp)
        }, text = "Singer name",
            style = MaterialTheme.typography.overline)
    }
}

@Preview(showBackground = true)
@Composable
private fun DynamicHeaderExamples3() {
    HeaderViewHolderView()
}

@Preview(showBackground = true)
@Composable
private fun DynamicHeaderExamples4() {
    SongListItemHeaderView(0)
}

@Preview(showBackground = true)
@Composable
private fun DynamicHeaderExamples5() {
    SongItemHeaderView1()
}

@Composable
internal fun MyHeader() {
    // Only the title, navigation icon and actions are supplied, and both click handlers do
    // nothing.
    ScrollableTopAppBar(
        title = { Text(text = "Scrollable") },
        navigationIcon = {
            IconButton(
                onClick = {},
                content = { Icon(Icons.Filled.Menu, contentDescription = null) }
            )
        }, actions = {
            IconButton(
                onClick = {},
                content = { Icon(Icons.Filled.MoreVert, contentDescription = null) }
            )
        }
    )
}

@Composable
private fun SongItemHeaderView1(modifier: Modifier = Modifier) {
    // Padding is only at the start and bottom, so the row gets 20dp of space under it and none
    // above.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 8.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 128dp width with aspectRatio 1f gives a 128dp square. The text column is centered
        // vertically against it.
        Image(
            modifier = Modifier
                .width(128.dp)
                .aspectRatio(1f),
            painter = ColorPainter(Color.Green),
            contentDescription = null
        )
        Column(modifier = Modifier.padding(start = 8.dp)) {
            Text(text = "Title", style = MaterialTheme.typography.h5)
            Spacer(modifier = Modifier.height(8.dp))
            // The explicit 10.sp overrides the style's font size and keeps its other attributes.
            Text(text = "Sing name", style = MaterialTheme.typography.caption, fontSize = 10.sp)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = "Duration - Playback times", style = MaterialTheme.typography.overline, fontSize = 10.sp)
        }
    }
}

@Preview
@Composable
private fun DynamicHeaderExamples6() {
    // insetValue is passed as a lambda, and this one always returns 0f.
    MyCollapsingView(insetValue = { 0f })
}

@Preview
@Composable
private fun DynamicHeaderExamples7() {
    LibraryLabel()
}

@Preview
@Composable
private fun DynamicHeaderExamples8() {
    LibraryCard1()
}

@Preview
@Composable
private fun DynamicHeaderExamples9() {
    TabLabel()
}

@Preview
@Composable
private fun DynamicHeaderExamples10() {
    MyHeader()
}

@Preview(showBackground = true)
@Composable
private fun DynamicHeaderExamples11() {
    // Index 0 makes the row read "Song name 0".
    SongListItem1(index = 0)
}

@Preview
@Composable
private fun DynamicHeaderExamples12() {
    // The image is rendered with topCollapse fixed at 0f.
    MainBGImage(topCollapse = 0f)
}

@Preview
@Composable
private fun DynamicHeaderExamples13() {
    LibraryCardPager()
}
