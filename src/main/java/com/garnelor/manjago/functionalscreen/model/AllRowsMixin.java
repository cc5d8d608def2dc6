/*
 * Does for screen rows what the action mix-in does for actions. Once registered as a Jackson
 * mix-in on the row base type, it picks the concrete row class from each row object's "type"
 * string. Any row with an unknown or missing type becomes a plain Row.
 */
package com.garnelor.manjago.functionalscreen.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.garnelor.functionalscreen.model.CallToActionRow;
import com.garnelor.functionalscreen.model.CarouselRow;
import com.garnelor.functionalscreen.model.CustomRow;
import com.garnelor.functionalscreen.model.DividerRow;
import com.garnelor.functionalscreen.model.DragDropGridLayoutRow;
import com.garnelor.functionalscreen.model.FilesInputRow;
import com.garnelor.functionalscreen.model.FlowLayoutRow;
import com.garnelor.functionalscreen.model.ImageInputRow;
import com.garnelor.functionalscreen.model.ImageInputRowV2;
import com.garnelor.functionalscreen.model.ImageRow;
import com.garnelor.functionalscreen.model.ImagesInputRow;
import com.garnelor.functionalscreen.model.ImagesInputRowV2;
import com.garnelor.functionalscreen.model.InputRow;
import com.garnelor.functionalscreen.model.LinearLayoutRow;
import com.garnelor.functionalscreen.model.PinInputRow;
import com.garnelor.functionalscreen.model.RichContentRow;
import com.garnelor.functionalscreen.model.Row;
import com.garnelor.functionalscreen.model.TabRow;
import com.garnelor.functionalscreen.model.TextRow;
import com.garnelor.functionalscreen.model.WebRow;

/**
 * visible = true leaves "type" bindable on the chosen row class after dispatch, and defaultImpl =
 * Row keeps an unrecognised row name from failing deserialization.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = Row.class,
        visible = true
)
@JsonSubTypes({
        // The names ending in "-d" map to ImageInputRow and ImagesInputRow, while the bare
        // "row:image-input" and "row:images-input" map to the V2 classes. So the wire name, not
        // the class name, selects the version. AdsRow has no import and resolves from this
        // package.
        @JsonSubTypes.Type(value = TextRow.class, name = "row:text"),
        @JsonSubTypes.Type(value = ImageRow.class, name = "row:image"),
        @JsonSubTypes.Type(value = CallToActionRow.class, name = "row:call-to-action"),
        @JsonSubTypes.Type(value = RichContentRow.class, name = "row:rich-content"),
        @JsonSubTypes.Type(value = CarouselRow.class, name = "row:carousel"),
        @JsonSubTypes.Type(value = InputRow.class, name = "row:input"),
        @JsonSubTypes.Type(value = WebRow.class, name = "row:web"),
        @JsonSubTypes.Type(value = DividerRow.class, name = "row:divider"),
        @JsonSubTypes.Type(value = LinearLayoutRow.class, name = "row:linear-layout"),
        @JsonSubTypes.Type(value = PinInputRow.class, name = "row:pin-input"),
        @JsonSubTypes.Type(value = ImageInputRow.class, name = "row:image-input-d"),
        @JsonSubTypes.Type(value = ImagesInputRow.class, name = "row:images-input-d"),
        @JsonSubTypes.Type(value = ImageInputRowV2.class, name = "row:image-input"),
        @JsonSubTypes.Type(value = ImagesInputRowV2.class, name = "row:images-input"),
        @JsonSubTypes.Type(value = TabRow.class, name = "row:tab"),
        @JsonSubTypes.Type(value = FlowLayoutRow.class, name = "row:flow-layout"),
        @JsonSubTypes.Type(value = DragDropGridLayoutRow.class, name = "row:drag-drop-gridlayout"),
        @JsonSubTypes.Type(value = FilesInputRow.class, name = "row:files-input"),
        @JsonSubTypes.Type(value = CustomRow.class, name = "row:custom"),
        @JsonSubTypes.Type(value = AdsRow.class, name = "row:ads"),
})
public abstract class AllRowsMixin {
}
