package com.belderix.iydtools.jinritt;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class Jrtt {

    static Descriptors.Descriptor bidRequestDescriptor;
    static GeneratedMessage.FieldAccessorTable bidRequestFieldAccessorTable;
    static Descriptors.Descriptor appDescriptor;
    static GeneratedMessage.FieldAccessorTable appFieldAccessorTable;
    static Descriptors.Descriptor deviceDescriptor;
    static GeneratedMessage.FieldAccessorTable deviceFieldAccessorTable;
    static Descriptors.Descriptor geoDescriptor;
    static GeneratedMessage.FieldAccessorTable geoFieldAccessorTable;
    static Descriptors.Descriptor userDescriptor;
    static GeneratedMessage.FieldAccessorTable userFieldAccessorTable;
    static Descriptors.Descriptor userDataDescriptor;
    static GeneratedMessage.FieldAccessorTable userDataFieldAccessorTable;
    static Descriptors.Descriptor adSlotDescriptor;
    static GeneratedMessage.FieldAccessorTable adSlotFieldAccessorTable;
    static Descriptors.Descriptor adSlotSizeDescriptor;
    static GeneratedMessage.FieldAccessorTable adSlotSizeFieldAccessorTable;
    static Descriptors.Descriptor bidResponseDescriptor;
    static GeneratedMessage.FieldAccessorTable bidResponseFieldAccessorTable;
    static Descriptors.Descriptor adDescriptor;
    static GeneratedMessage.FieldAccessorTable adFieldAccessorTable;
    static Descriptors.Descriptor materialMetaDescriptor;
    static GeneratedMessage.FieldAccessorTable materialMetaFieldAccessorTable;
    static Descriptors.Descriptor imageDescriptor;
    static GeneratedMessage.FieldAccessorTable imageFieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized form of jrtt.proto
        String[] descriptorData = {
                "\n" +
                        "\n" +
                        "jrtt.proto\"\u00B9\r\n" +
                        "\n" +
                        "BidRequest\u0012\u0012\n" +
                        "\n" +
                        "request_id\u0018\u0001 \u0002(\t\u0012\u0013\n" +
                        "\u000Bapi_version\u0018\u0002 \u0002(\t\u0012\u001C\n" +
                        "\u0003app\u0018\u0003 \u0002(\u000B2\u000F.BidRequest.App\u0012\"\n" +
                        "\u0006device\u0018\u0004 \u0002(\u000B2\u0012.BidRequest.Device\u0012\u001C\n" +
                        "\u0003geo\u0018\u0005 \u0001(\u000B2\u000F.BidRequest.Geo\u0012\u001E\n" +
                        "\u0004user\u0018\u0006 \u0001(\u000B2\u0010.BidRequest.User\u0012#\n" +
                        "\u0007adslots\u0018\u0007 \u0003(\u000B2\u0012.BidRequest.AdSlot\u001AE\n" +
                        "\u0003App\u0012\n" +
                        "\n" +
                        "\u0002id\u0018\u0001 \u0002(\t\u0012\f\n" +
                        "\u0004name\u0018\u0002 \u0001(\t\u0012\u000F\n" +
                        "\u0007version\u0018\u0003 \u0001(\t\u0012\u0013\n" +
                        "\u000Bis_paid_app\u0018\u0004 \u0001(\b\u001A\u00E2\u0003\n" +
                        "\u0006Device\u0012\u000B\n" +
                        "\u0003did\u0018\u0001 \u0002(\t\u0012+\n" +
                        "\u0004type\u0018\u0002 \u0002(\u000E2\u001D.BidRequest.Device.DeviceType\u0012%\n" +
                        "\u0002os\u0018\u0003 \u0002(\u000E2\u0019.BidRequest.Device.OsType\u0012\u0012\n" +
                        "\n" +
                        "os_version\u0018\u0004 \u0001(\t\u0012\u000E\n" +
                        "\u0006vendor\u0018\u0005 \u0001(\t\u0012\r\n" +
                        "\u0005model\u0018\u0006 \u0001(\t\u0012\n" +
                        "\n" +
                        "\u0002ua\u0018\u0007 \u0001(\t\u0012\n" +
                        "\n" +
                        "\u0002ip\u0018\b \u0001(\t\u0012\u0010\n" +
                        "\blanguage\u0018\t \u0001(\t\u00124\n" +
                        "\tconn_type\u0018\n" +
                        " \u0001(\u000E2!.BidRequest.Device.ConnectionType\u0012\u000B\n" +
                        "\u0003mac\u0018\u000B \u0001(\t\"?\n" +
                        "\n" +
                        "DeviceType\u0012\u0012\n" +
                        "\u000EDEVICE_UNKNOWN\u0010\u0000\u0012\t\n" +
                        "\u0005PHONE\u0010\u0001\u0012\n" +
                        "\n" +
                        "\u0006TABLET\u0010\u0002\u0012\u0006\n" +
                        "\u0002TV\u0010\u0003\";\n" +
                        "\u0006OsType\u0012\u000E\n" +
                        "\n" +
                        "OS_UNKNOWN\u0010\u0000\u0012\u000B\n" +
                        "\u0007ANDROID\u0010\u0001\u0012\u0007\n" +
                        "\u0003IOS\u0010\u0002\u0012\u000B\n" +
                        "\u0007WINDOWS\u0010\u0003\"Y\n" +
                        "\u000EConnectionType\u0012\u0010\n" +
                        "\fCONN_UNKNOWN\u0010\u0000\u0012\b\n" +
                        "\u0004WIFI\u0010\u0001\u0012\r\n" +
                        "\tMOBILE_2G\u0010\u0002\u0012\r\n" +
                        "\tMOBILE_3G\u0010\u0003\u0012\r\n" +
                        "\tMOBILE_4G\u0010\u0004\u001A*\n" +
                        "\u0003Geo\u0012\u0010\n" +
                        "\blatitude\u0018\u0001 \u0001(\u0002\u0012\u0011\n" +
                        "\tlongitude\u0018\u0002 \u0001(\u0002\u001A\u00C5\u0001\n" +
                        "\u0004User\u0012'\n" +
                        "\u0006gender\u0018\u0001 \u0001(\u000E2\u0017.BidRequest.User.Gender\u0012\u000B\n" +
                        "\u0003age\u0018\u0002 \u0001(\r\u0012\u0010\n" +
                        "\bkeywords\u0018\u0003 \u0001(\t\u0012#\n" +
                        "\u0004data\u0018\u0004 \u0003(\u000B2\u0015.BidRequest.User.Data\u001A#\n" +
                        "\u0004Data\u0012\f\n" +
                        "\u0004name\u0018\u0001 \u0002(\t\u0012\r\n" +
                        "\u0005value\u0018\u0002 \u0001(\t\"+\n" +
                        "\u0006Gender\u0012\u000B\n" +
                        "\u0007UNKNOWN\u0010\u0000\u0012\b\n" +
                        "\u0004MALE\u0010\u0001\u0012\n" +
                        "\n" +
                        "\u0006FEMALE\u0010\u0002\u001A\u00BC\u0005\n" +
                        "\u0006AdSlot\u0012\n" +
                        "\n" +
                        "\u0002id\u0018\u0001 \u0002(\t\u0012)\n" +
                        "\u0006adtype\u0018\u0002 \u0002(\u000E2\u0019.BidRequest.AdSlot.AdType\u0012(\n" +
                        "\u0003pos\u0018\u0003 \u0002(\u000E2\u001B.BidRequest.AdSlot.Position\u0012.\n" +
                        "\raccepted_size\u0018\u0004 \u0003(\u000B2\u0017.BidRequest.AdSlot.Size\u0012@\n" +
                        "\u0017accepted_creative_types\u0018\u0005 \u0003(\u000E2\u001F.BidRequest.AdSlot.CreativeType\u0012E\n" +
                        "\u0019accepted_interaction_type\u0018\u0006 \u0003(\u000E2\".BidRequest.AdSlot.InteractionType\u0012\u0013\n" +
                        "\u000Bminimum_cpm\u0018\u0007 \u0001(\u0004\u001A%\n" +
                        "\u0004Size\u0012\r\n" +
                        "\u0005width\u0018\u0001 \u0002(\r\u0012\u000E\n" +
                        "\u0006height\u0018\u0002 \u0002(\r\"Q\n" +
                        "\u0006AdType\u0012\n" +
                        "\n" +
                        "\u0006BANNER\u0010\u0001\u0012\u0010\n" +
                        "\fINTERSTITIAL\u0010\u0002\u0012\n" +
                        "\n" +
                        "\u0006SPLASH\u0010\u0003\u0012\u0011\n" +
                        "\rCACHED_SPLASH\u0010\u0004\u0012\n" +
                        "\n" +
                        "\u0006STREAM\u0010\u0005\"E\n" +
                        "\bPosition\u0012\u0007\n" +
                        "\u0003TOP\u0010\u0001\u0012\n" +
                        "\n" +
                        "\u0006BOTTOM\u0010\u0002\u0012\b\n" +
                        "\u0004FLOW\u0010\u0003\u0012\n" +
                        "\n" +
                        "\u0006MIDDLE\u0010\u0004\u0012\u000E\n" +
                        "\n" +
                        "FULLSCREEN\u0010\u0005\"P\n" +
                        "\fCreativeType\u0012\b\n" +
                        "\u0004TEXT\u0010\u0001\u0012\t\n" +
                        "\u0005IMAGE\u0010\u0002\u0012\u0007\n" +
                        "\u0003GIF\u0010\u0003\u0012\b\n" +
                        "\u0004HTML\u0010\u0004\u0012\t\n" +
                        "\u0005VIDEO\u0010\u0005\u0012\r\n" +
                        "\tTEXT_ICON\u0010\u0006\"p\n" +
                        "\u000FInteractionType\u0012\u0012\n" +
                        "\u000ENO_INTERACTION\u0010\u0001\u0012\u000B\n" +
                        "\u0007SURFING\u0010\u0002\u0012\n" +
                        "\n" +
                        "\u0006IN_APP\u0010\u0003\u0012\u000B\n" +
                        "\u0007DOWLOAD\u0010\u0004\u0012\u000B\n" +
                        "\u0007DIALING\u0010\u0005\u0012\u000B\n" +
                        "\u0007MESSAGE\u0010\u0006\u0012\t\n" +
                        "\u0005EMAIL\u0010\u0007\"\u00E9\u0006\n" +
                        "\u000BBidResponse\u0012\u0012\n" +
                        "\n" +
                        "request_id\u0018\u0001 \u0002(\t\u0012\u001C\n" +
                        "\u0003ads\u0018\u0002 \u0003(\u000B2\u000F.BidResponse.Ad\u0012\u001A\n" +
                        "\u0012processing_time_ms\u0018\u0003 \u0001(\r\u0012\u0013\n" +
                        "\u000Bstatus_code\u0018\u0004 \u0001(\u0003\u0012\u0017\n" +
                        "\u000Fexpiration_time\u0018\u0005 \u0001(\r\u001A\u00DD\u0005\n" +
                        "\u0002Ad\u0012\r\n" +
                        "\u0005ad_id\u0018\u0001 \u0002(\t\u0012.\n" +
                        "\bcreative\u0018\u0002 \u0002(\u000B2\u001C.BidResponse.Ad.MaterialMeta\u0012\u0011\n" +
                        "\tbid_price\u0018\u0003 \u0001(\u0004\u001A\u0084\u0005\n" +
                        "\fMaterialMeta\u0012@\n" +
                        "\rcreative_type\u0018\u0001 \u0002(\u000E2).BidResponse.Ad.MaterialMeta.CreativeType\u0012F\n" +
                        "\u0010interaction_type\u0018\u0002 \u0001(\u000E2,.BidResponse.Ad.MaterialMeta.InteractionType\u00121\n" +
                        "\u0005image\u0018\u0003 \u0001(\u000B2\".BidResponse.Ad.MaterialMeta.Image\u0012\u0012\n" +
                        "\n" +
                        "target_url\u0018\u0004 \u0001(\t\u0012\u0014\n" +
                        "\fdownload_url\u0018\u0005 \u0001(\t\u0012\r\n" +
                        "\u0005title\u0018\u0006 \u0001(\t\u0012\u0013\n" +
                        "\u000Bdescription\u0018\u0007 \u0001(\t\u0012\u0010\n" +
                        "\bapp_name\u0018\b \u0001(\t\u0012\u0014\n" +
                        "\fpackage_name\u0018\t \u0001(\t\u0012\u0016\n" +
                        "\u000Ewin_notice_url\u0018\n" +
                        " \u0003(\t\u0012\u0010\n" +
                        "\bshow_url\u0018\u000B \u0003(\t\u0012\u0011\n" +
                        "\tclick_url\u0018\f \u0003(\t\u0012\u000B\n" +
                        "\u0003ext\u0018\r \u0001(\t\u001A3\n" +
                        "\u0005Image\u0012\u000B\n" +
                        "\u0003url\u0018\u0001 \u0001(\t\u0012\r\n" +
                        "\u0005width\u0018\u0002 \u0001(\r\u0012\u000E\n" +
                        "\u0006height\u0018\u0003 \u0001(\r\"P\n" +
                        "\fCreativeType\u0012\b\n" +
                        "\u0004TEXT\u0010\u0001\u0012\t\n" +
                        "\u0005IMAGE\u0010\u0002\u0012\u0007\n" +
                        "\u0003GIF\u0010\u0003\u0012\b\n" +
                        "\u0004HTML\u0010\u0004\u0012\t\n" +
                        "\u0005VIDEO\u0010\u0005\u0012\r\n" +
                        "\tTEXT_ICON\u0010\u0006\"p\n" +
                        "\u000FInteractionType\u0012\u0012\n" +
                        "\u000ENO_INTERACTION\u0010\u0001\u0012\u000B\n" +
                        "\u0007SURFING\u0010\u0002\u0012\n" +
                        "\n" +
                        "\u0006IN_APP\u0010\u0003\u0012\u000B\n" +
                        "\u0007DOWLOAD\u0010\u0004\u0012\u000B\n" +
                        "\u0007DIALING\u0010\u0005\u0012\u000B\n" +
                        "\u0007MESSAGE\u0010\u0006\u0012\t\n" +
                        "\u0005EMAIL\u0010\u0007"
        };
        DescriptorAssigner assigner = new DescriptorAssigner();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }
}
