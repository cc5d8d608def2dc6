/*
 * Stores and reads link, media and journey templates, post messages and channel settings in SQLite
 * through Room's connection API. The constructor builds one insert adapter per entity. Each
 * adapter pairs an INSERT OR REPLACE statement with a bind routine that flattens the entity,
 * including nested thumbnail, place, user, tag and channel objects, into numbered parameters.
 * Write methods block the caller and run in a transaction, while reads are wrapped in RxJava Maybe
 * or Flowable sources that rebuild entities row by row from the same column names. The layout each
 * adapter writes and the NULL patterns each reader tests must stay in step, because groups of
 * all-NULL columns are what readers turn back into null nested objects.
 */
package com.garnelor.manjago.messaging.repository;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.garnelor.manjago.messaging.api.model.Tag;
import com.garnelor.manjago.messaging.api.model.Thumbnail;
import com.garnelor.manjago.messaging.api.model.User;
import com.garnelor.manjago.messaging.model.ChannelDetail;
import com.garnelor.manjago.messaging.model.ChannelSetting;
import com.garnelor.manjago.messaging.model.JourneyDetailTemplate;
import com.garnelor.manjago.messaging.model.JourneyTemplate;
import com.garnelor.manjago.messaging.model.LinkDetailTemplate;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.Location;
import com.garnelor.manjago.messaging.model.MediaDetailTemplate;
import com.garnelor.manjago.messaging.model.MediaTemplate;
import com.garnelor.manjago.messaging.model.Place;
import com.garnelor.manjago.messaging.model.PostMessage;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no per-call state beyond its final fields, so one instance can serve every caller. Each
 * method prepares its own statement on the connection Room lends it and closes that statement
 * before returning.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * Every read and write borrows its connection from this database. No other handle is used, so
   * transactions and change notifications all pass through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes LinkDetailTemplate rows through the entity's getters. pubDate, starred and hasCoverage
   * come from primitives, so those three columns are never NULL in this table, and its reader
   * depends on that.
   */
  private final EntityInsertAdapter<LinkDetailTemplate> __insertAdapterOfLinkDetailTemplate;

  /**
   * Writes MediaDetailTemplate rows. pubDate is bound from a primitive, while autoPlay and tuneIn
   * are nullable Booleans that keep three states: NULL, 0 and 1.
   */
  private final EntityInsertAdapter<MediaDetailTemplate> __insertAdapterOfMediaDetailTemplate;

  /**
   * Writes PostMessage rows across twenty-two columns, the widest layout in the class. The
   * message's embedded user, tag, location and channel detail all become plain columns of the same
   * row.
   */
  private final EntityInsertAdapter<PostMessage> __insertAdapterOfPostMessage;

  /**
   * Writes LinkTemplate rows with the same column list as the detail link table. It reads public
   * fields rather than getters, and it allows pubDate to be NULL.
   */
  private final EntityInsertAdapter<LinkTemplate> __insertAdapterOfLinkTemplate;

  /**
   * Writes MediaTemplate rows with the same columns as the detail media table. Here tuneIn is a
   * primitive field, so that column always holds 0 or 1.
   */
  private final EntityInsertAdapter<MediaTemplate> __insertAdapterOfMediaTemplate;

  /**
   * Writes JourneyTemplate rows whose times and lengths are boxed and may be NULL. Origin,
   * destination and thumbnail are used directly, so they must be present on the entity.
   */
  private final EntityInsertAdapter<JourneyTemplate> __insertAdapterOfJourneyTemplate;

  /**
   * Writes JourneyDetailTemplate rows. Start and end times, distance and travel time come from
   * primitive getters, so they are always stored as numbers.
   */
  private final EntityInsertAdapter<JourneyDetailTemplate> __insertAdapterOfJourneyDetailTemplate;

  /**
   * Builds all seven adapters once, before any call can use them. In each adapter, createQuery
   * lists the columns in exactly the order its bind routine numbers the parameters. Adding or
   * moving a column therefore means editing the SQL text and renumbering every position after it.
   */
  public MessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLinkDetailTemplate = new EntityInsertAdapter<LinkDetailTemplate>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Under INSERT OR REPLACE, a new row that collides with an existing row on a primary or
        // unique key makes SQLite delete the old row first. Inserting again under the same key
        // overwrites the row instead of failing. The eighteen placeholders match the eighteen bind
        // positions below.
        return "INSERT OR REPLACE INTO `LinkDetailTemplate` (`messageId`,`url`,`shareUrl`,`icon`,`text`,`fallbackUrl`,`siteName`,`locationName`,`pubDate`,`layoutType`,`id`,`starred`,`prefId`,`hasCoverage`,`groupId`,`thumbnailUrl`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LinkDetailTemplate entity) {
        // Each nullable string goes in as NULL or as text, by an explicit check. Position 1,
        // messageId, is read as a field, while the remaining link fields come from getters.
        if (entity.messageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.messageId);
        }
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUrl());
        }
        if (entity.getShareUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getShareUrl());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getIcon());
        }
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getText());
        }
        if (entity.getFallbackUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFallbackUrl());
        }
        if (entity.getSiteName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSiteName());
        }
        if (entity.getLocationName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLocationName());
        }
        // pubDate is written with bindLong from a primitive, so this table never holds a NULL
        // date. The detail reader calls getLong on it without any null check.
        statement.bindLong(9, entity.getPubDate());
        if (entity.getLayoutType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLayoutType());
        }
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getId());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Readers decode the
        // column as "nonzero means true".
        final int _tmp = entity.getStarred() ? 1 : 0;
        statement.bindLong(12, _tmp);
        if (entity.getPrefId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getPrefId());
        }
        final int _tmp_1 = entity.getHasCoverage() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        if (entity.getGroupId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getGroupId());
        }
        // The thumbnail is flattened into three columns. A null thumbnail writes NULL to all
        // three. Readers build a null thumbnail only when all three are NULL, which is what lets
        // an absent thumbnail come back as null.
        final Thumbnail _tmpThumbnail = entity.getThumbnail();
        if (_tmpThumbnail != null) {
          if (_tmpThumbnail.getUrl() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpThumbnail.getUrl());
          }
          // Width and height are written as numbers whenever a thumbnail exists. A thumbnail with
          // a null url, width 0 and height 0 is stored as NULL, 0, 0 and reads back as a real
          // Thumbnail, not as null.
          statement.bindLong(17, _tmpThumbnail.getWidth());
          statement.bindLong(18, _tmpThumbnail.getHeight());
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
      }
    };
    this.__insertAdapterOfMediaDetailTemplate = new EntityInsertAdapter<MediaDetailTemplate>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Thirteen placeholders. autoPlay and tuneIn sit at positions 9 and 10, just before the
        // three thumbnail columns.
        return "INSERT OR REPLACE INTO `MediaDetailTemplate` (`messageId`,`mediaType`,`url`,`shareUrl`,`text`,`siteName`,`fallbackUrl`,`pubDate`,`autoPlay`,`tuneIn`,`thumbnailUrl`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MediaDetailTemplate entity) {
        if (entity.messageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.messageId);
        }
        if (entity.getMediaType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getMediaType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        if (entity.getShareUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getShareUrl());
        }
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getText());
        }
        if (entity.getSiteName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSiteName());
        }
        if (entity.getFallbackUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getFallbackUrl());
        }
        // pubDate comes from a primitive getter, so it is always a number in this table, and the
        // detail media reader reads it without a null check.
        statement.bindLong(8, entity.getPubDate());
        // A null Boolean becomes NULL rather than 0, which keeps three states: null, false as 0
        // and true as 1. Readers map NULL back to null, so an unknown autoPlay stays distinct from
        // false.
        final Integer _tmp;
        final Boolean _tmpAutoPlay = entity.getAutoPlay();
        if (_tmpAutoPlay == null) {
          _tmp = null;
        } else {
          _tmp = _tmpAutoPlay ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        // tuneIn uses the same three-state mapping as autoPlay, written at position 10.
        final Integer _tmp_1;
        final Boolean _tmpTuneIn = entity.getTuneIn();
        if (_tmpTuneIn == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmpTuneIn ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        // Positions 11 to 13 hold the thumbnail. All three are NULL when it is absent, which is
        // the pattern the reader tests before returning a null thumbnail.
        final Thumbnail _tmpThumbnail = entity.getThumbnail();
        if (_tmpThumbnail != null) {
          if (_tmpThumbnail.getUrl() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpThumbnail.getUrl());
          }
          statement.bindLong(12, _tmpThumbnail.getWidth());
          statement.bindLong(13, _tmpThumbnail.getHeight());
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
      }
    };
    this.__insertAdapterOfPostMessage = new EntityInsertAdapter<PostMessage>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Twenty-two columns, in this order: seven message fields, four user fields, one tag name,
        // then the location's address and coordinates, then four channel fields and the channel's
        // thumbnail. The embedded columns carry no prefix, so no two embedded objects may share a
        // column name.
        return "INSERT OR REPLACE INTO `PostMessage` (`id`,`type`,`message`,`content`,`newMsgCount`,`maxLinkPreviewCount`,`createDate`,`botId`,`userName`,`userType`,`logo`,`tagName`,`address`,`latitude`,`longitude`,`channelId`,`name`,`description`,`postBackUrl`,`thumbnailUrl`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final PostMessage entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.type == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.type);
        }
        if (entity.message == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.message);
        }
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.content);
        }
        // newMsgCount, maxLinkPreviewCount and createDate are boxed, so a null value is stored as
        // NULL rather than 0. Readers turn that NULL back into null.
        if (entity.newMsgCount == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.newMsgCount);
        }
        if (entity.maxLinkPreviewCount == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.maxLinkPreviewCount);
        }
        if (entity.createDate == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.createDate);
        }
        // The user is used without a null check, so a message with a null user throws
        // NullPointerException here and no row is written. Every stored message therefore has its
        // four user columns bound, though each of them may be NULL.
        final User _tmpUser = entity.user;
        if (_tmpUser.getBotId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmpUser.getBotId());
        }
        if (_tmpUser.getUserName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmpUser.getUserName());
        }
        if (_tmpUser.getType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmpUser.getType());
        }
        if (_tmpUser.getLogo() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpUser.getLogo());
        }
        // A null tag and a tag with a null name both leave tagName NULL. Readers turn a NULL
        // tagName into a null tag, so a Tag holding a null name comes back as null.
        final Tag _tmpTag = entity.tag;
        if (_tmpTag != null) {
          if (_tmpTag.getTagName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpTag.getTagName());
          }
        } else {
          statement.bindNull(12);
        }
        // The location nests a coordinate pair inside a place. A null place, or a place with null
        // coordinates, leaves latitude and longitude NULL. A coordinate pair that is present is
        // written with bindDouble at positions 14 and 15.
        final Place _tmpLocation = entity.location;
        if (_tmpLocation != null) {
          if (_tmpLocation.address == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpLocation.address);
          }
          final Location _tmpLatlng = _tmpLocation.latlng;
          if (_tmpLatlng != null) {
            statement.bindDouble(14, _tmpLatlng.latitude);
            statement.bindDouble(15, _tmpLatlng.longitude);
          } else {
            statement.bindNull(14);
            statement.bindNull(15);
          }
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
        }
        // Seven channel columns, the last three taken from the channel's own thumbnail. With no
        // channel detail all seven are NULL, and that all-NULL pattern is exactly what readers
        // test before returning a null channel detail.
        final ChannelDetail _tmpChannelDetail = entity.channelDetail;
        if (_tmpChannelDetail != null) {
          if (_tmpChannelDetail.channelId == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpChannelDetail.channelId);
          }
          if (_tmpChannelDetail.name == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpChannelDetail.name);
          }
          if (_tmpChannelDetail.description == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpChannelDetail.description);
          }
          if (_tmpChannelDetail.postBackUrl == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpChannelDetail.postBackUrl);
          }
          final Thumbnail _tmpThumbnail = _tmpChannelDetail.thumbnail;
          if (_tmpThumbnail != null) {
            if (_tmpThumbnail.getUrl() == null) {
              statement.bindNull(20);
            } else {
              statement.bindText(20, _tmpThumbnail.getUrl());
            }
            statement.bindLong(21, _tmpThumbnail.getWidth());
            statement.bindLong(22, _tmpThumbnail.getHeight());
          } else {
            statement.bindNull(20);
            statement.bindNull(21);
            statement.bindNull(22);
          }
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
        }
      }
    };
    this.__insertAdapterOfLinkTemplate = new EntityInsertAdapter<LinkTemplate>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Same table shape and column order as LinkDetailTemplate. A row written here could be
        // read with the same column names as a detail link row.
        return "INSERT OR REPLACE INTO `LinkTemplate` (`messageId`,`url`,`shareUrl`,`icon`,`text`,`fallbackUrl`,`siteName`,`locationName`,`pubDate`,`layoutType`,`id`,`starred`,`prefId`,`hasCoverage`,`groupId`,`thumbnailUrl`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final LinkTemplate entity) {
        if (entity.messageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.messageId);
        }
        if (entity.url == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.url);
        }
        if (entity.shareUrl == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.shareUrl);
        }
        if (entity.icon == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.icon);
        }
        if (entity.text == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.text);
        }
        if (entity.fallbackUrl == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.fallbackUrl);
        }
        if (entity.siteName == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.siteName);
        }
        if (entity.locationName == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.locationName);
        }
        // pubDate is a boxed Long in this entity, so a missing date is stored as NULL, which the
        // detail link table never holds.
        if (entity.pubDate == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.pubDate);
        }
        if (entity.layoutType == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.layoutType);
        }
        if (entity.id == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.id);
        }
        // starred and hasCoverage are primitive fields, so each is always written as 0 or 1, and
        // the reader decodes them with the same nonzero test.
        final int _tmp = entity.starred ? 1 : 0;
        statement.bindLong(12, _tmp);
        if (entity.prefId == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.prefId);
        }
        final int _tmp_1 = entity.hasCoverage ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        if (entity.groupId == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.groupId);
        }
        final Thumbnail _tmpThumbnail = entity.thumbnail;
        if (_tmpThumbnail != null) {
          if (_tmpThumbnail.getUrl() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpThumbnail.getUrl());
          }
          statement.bindLong(17, _tmpThumbnail.getWidth());
          statement.bindLong(18, _tmpThumbnail.getHeight());
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
      }
    };
    this.__insertAdapterOfMediaTemplate = new EntityInsertAdapter<MediaTemplate>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Same thirteen-column layout and order as MediaDetailTemplate, so the two media tables
        // share column names.
        return "INSERT OR REPLACE INTO `MediaTemplate` (`messageId`,`mediaType`,`url`,`shareUrl`,`text`,`siteName`,`fallbackUrl`,`pubDate`,`autoPlay`,`tuneIn`,`thumbnailUrl`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final MediaTemplate entity) {
        if (entity.messageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.messageId);
        }
        if (entity.mediaType == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.mediaType);
        }
        if (entity.url == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.url);
        }
        if (entity.shareUrl == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.shareUrl);
        }
        if (entity.text == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.text);
        }
        if (entity.siteName == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.siteName);
        }
        if (entity.fallbackUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.fallbackUrl);
        }
        // pubDate is boxed here and may be stored as NULL. The MediaTemplate reader keeps it as
        // null in that case.
        if (entity.pubDate == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.pubDate);
        }
        final Integer _tmp;
        final Boolean _tmpAutoPlay = entity.autoPlay;
        if (_tmpAutoPlay == null) {
          _tmp = null;
        } else {
          _tmp = _tmpAutoPlay ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        // Unlike autoPlay just above, tuneIn is a primitive field in this entity, so it is always
        // written as 0 or 1 and never NULL.
        final int _tmp_1 = entity.tuneIn ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final Thumbnail _tmpThumbnail = entity.thumbnail;
        if (_tmpThumbnail != null) {
          if (_tmpThumbnail.getUrl() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpThumbnail.getUrl());
          }
          statement.bindLong(12, _tmpThumbnail.getWidth());
          statement.bindLong(13, _tmpThumbnail.getHeight());
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
      }
    };
    this.__insertAdapterOfJourneyTemplate = new EntityInsertAdapter<JourneyTemplate>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Seventeen columns. Origin and destination are each flattened into address, latitude and
        // longitude, under names built with the prefixes Origin and destination; the origin's
        // address, for example, lands in Originaddress. Readers must use these prefixed names.
        return "INSERT OR REPLACE INTO `JourneyTemplate` (`messageId`,`startTime`,`endTime`,`polyline`,`type`,`distance`,`travelTime`,`fallbackUrl`,`Originaddress`,`Originlatitude`,`Originlongitude`,`destinationaddress`,`destinationlatitude`,`destinationlongitude`,`thumbnailUrl`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final JourneyTemplate entity) {
        if (entity.messageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.messageId);
        }
        // startTime, endTime, distance and travelTime are boxed and bound as NULL when they are
        // absent.
        if (entity.startTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.startTime);
        }
        if (entity.endTime == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.endTime);
        }
        if (entity.polyline == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.polyline);
        }
        if (entity.type == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.type);
        }
        if (entity.distance == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.distance);
        }
        if (entity.travelTime == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.travelTime);
        }
        if (entity.fallbackUrl == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.fallbackUrl);
        }
        // Origin is used without a null check, so a JourneyTemplate must carry a non-null origin.
        // Only the origin's address and coordinates may be null, and each of those becomes NULL.
        final Place _tmpOrigin = entity.origin;
        if (_tmpOrigin.address == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmpOrigin.address);
        }
        // The origin's coordinates go to positions 10 and 11 as doubles, or both are NULL when the
        // place has no coordinate pair.
        final Location _tmpLatlng = _tmpOrigin.latlng;
        if (_tmpLatlng != null) {
          statement.bindDouble(10, _tmpLatlng.latitude);
          statement.bindDouble(11, _tmpLatlng.longitude);
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        // Destination mirrors origin at positions 12 to 14, and it carries the same requirement to
        // be non-null.
        final Place _tmpDestination = entity.destination;
        if (_tmpDestination.address == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmpDestination.address);
        }
        final Location _tmpLatlng_1 = _tmpDestination.latlng;
        if (_tmpLatlng_1 != null) {
          statement.bindDouble(13, _tmpLatlng_1.latitude);
          statement.bindDouble(14, _tmpLatlng_1.longitude);
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
        }
        // The thumbnail is also used directly and must be non-null. Its width and height are
        // always written as numbers, so this table never stores an all-NULL thumbnail.
        final Thumbnail _tmpThumbnail = entity.thumbnail;
        if (_tmpThumbnail.getUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmpThumbnail.getUrl());
        }
        statement.bindLong(16, _tmpThumbnail.getWidth());
        statement.bindLong(17, _tmpThumbnail.getHeight());
      }
    };
    this.__insertAdapterOfJourneyDetailTemplate = new EntityInsertAdapter<JourneyDetailTemplate>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Same column list as JourneyTemplate, prefixes included, so one set of column names reads
        // either table.
        return "INSERT OR REPLACE INTO `JourneyDetailTemplate` (`messageId`,`startTime`,`endTime`,`polyline`,`type`,`distance`,`travelTime`,`fallbackUrl`,`Originaddress`,`Originlatitude`,`Originlongitude`,`destinationaddress`,`destinationlatitude`,`destinationlongitude`,`thumbnailUrl`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final JourneyDetailTemplate entity) {
        if (entity.messageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.messageId);
        }
        // Times, distance and travel time come from primitive getters and are never NULL in this
        // table. The detail journey reader reads all four with getLong and no null check.
        statement.bindLong(2, entity.getStartTime());
        statement.bindLong(3, entity.getEndTime());
        if (entity.getPolyline() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPolyline());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getType());
        }
        statement.bindLong(6, entity.getDistance());
        statement.bindLong(7, entity.getTravelTime());
        if (entity.getFallbackUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getFallbackUrl());
        }
        // Origin, destination and thumbnail come from getters and are used without null checks. A
        // JourneyDetailTemplate must therefore hold all three as non-null objects.
        final Place _tmpOrigin = entity.getOrigin();
        if (_tmpOrigin.address == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmpOrigin.address);
        }
        final Location _tmpLatlng = _tmpOrigin.latlng;
        if (_tmpLatlng != null) {
          statement.bindDouble(10, _tmpLatlng.latitude);
          statement.bindDouble(11, _tmpLatlng.longitude);
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        final Place _tmpDestination = entity.getDestination();
        if (_tmpDestination.address == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmpDestination.address);
        }
        final Location _tmpLatlng_1 = _tmpDestination.latlng;
        if (_tmpLatlng_1 != null) {
          statement.bindDouble(13, _tmpLatlng_1.latitude);
          statement.bindDouble(14, _tmpLatlng_1.longitude);
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
        }
        final Thumbnail _tmpThumbnail = entity.getThumbnail();
        if (_tmpThumbnail.getUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmpThumbnail.getUrl());
        }
        statement.bindLong(16, _tmpThumbnail.getWidth());
        statement.bindLong(17, _tmpThumbnail.getHeight());
      }
    };
  }

  /**
   * Blocks the calling thread until the write finishes. The flags false and true ask Room for a
   * writable connection inside a transaction, so if the lambda throws, the transaction does not
   * commit. The lambda returns null because an insert yields nothing to the caller.
   */
  @Override
  public void insertLinkDetailTemplate(final LinkDetailTemplate link) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Passes the borrowed connection and the entity to the adapter's d method. The connection is
      // valid only inside this lambda.
      __insertAdapterOfLinkDetailTemplate.insert(_connection, link);
      return null;
    });
  }

  /**
   * Same blocking write pattern for one MediaDetailTemplate. A row with a colliding key replaces
   * the stored one wholesale.
   */
  @Override
  public void insertMediaDetailTemplate(final MediaDetailTemplate media) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMediaDetailTemplate.insert(_connection, media);
      return null;
    });
  }

  /**
   * Writes one message. A later insert under a colliding key replaces every column of the stored
   * row, including the embedded user, tag, location and channel columns. Any field that is null on
   * the new object becomes NULL, rather than keeping its old value.
   */
  @Override
  public void insertPostMessage(final PostMessage message) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPostMessage.insert(_connection, message);
      return null;
    });
  }

  /**
   * Writes one LinkTemplate under the same blocking transaction. The object is passed on
   * unchanged, and this method adds no validation.
   */
  @Override
  public void insertLinkTemplate(final LinkTemplate link) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfLinkTemplate.insert(_connection, link);
      return null;
    });
  }

  /**
   * Writes one MediaTemplate. Because the write runs in a transaction, a failure while binding
   * leaves the table as it was.
   */
  @Override
  public void insertMediaTemplate(final MediaTemplate media) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMediaTemplate.insert(_connection, media);
      return null;
    });
  }

  /**
   * Writes one JourneyTemplate. A journey with a null origin, destination or thumbnail fails
   * inside the bind routine, and the transaction does not commit.
   */
  @Override
  public void insertJourneyTemplate(final JourneyTemplate journey) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfJourneyTemplate.insert(_connection, journey);
      return null;
    });
  }

  /**
   * Writes one JourneyDetailTemplate, which has the same non-null requirements for origin,
   * destination and thumbnail as the plain journey.
   */
  @Override
  public void insertJourneyDetailTemplate(final JourneyDetailTemplate journey) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfJourneyDetailTemplate.insert(_connection, journey);
      return null;
    });
  }

  /**
   * Removes every row of LinkDetailTemplate. There is no WHERE clause, so calling it on an empty
   * table simply succeeds with nothing to do.
   */
  @Override
  public void deleteAllLinkDetailTemplates() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM LinkDetailTemplate";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // step runs the DELETE once. Its boolean result is ignored, because a DELETE produces no
        // result rows.
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the prepared statement even when step throws. The exception
        // still propagates and aborts the transaction.
        _stmt.close();
      }
    });
  }

  /**
   * Clears MediaDetailTemplate in its own transaction. It does not touch the link or journey
   * tables.
   */
  @Override
  public void deleteAllMediaDetailTemplates() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM MediaDetailTemplate";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Clears LinkTemplate. Any Flowable from getLinkTemplatesByPref that is watching this table
   * re-runs and emits an empty list.
   */
  @Override
  public void deleteAllLinkTemplates() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM LinkTemplate";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Clears MediaTemplate with the same prepare, step and close sequence.
   */
  @Override
  public void deleteAllMediaTemplates() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM MediaTemplate";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Removes all messages but leaves their link, media and journey rows in place; those are cleared
   * only by their own delete methods. The message Flowables watching PostMessage re-run and emit
   * empty lists.
   */
  @Override
  public void deleteAllPostMessages() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM PostMessage";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Clears JourneyTemplate. Rows in JourneyDetailTemplate are unaffected.
   */
  @Override
  public void deleteAllJourneyTemplates() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM JourneyTemplate";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Clears JourneyDetailTemplate only.
   */
  @Override
  public void deleteAllJourneyDetailTemplates() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM JourneyDetailTemplate";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * ChannelSetting rows are never inserted in this class; here they are only read, updated and
   * cleared. After this runs, getChannelSetting finds no row for any id.
   */
  @Override
  public void deleteAllChannelSettings() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM ChannelSetting";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Sets tuned on every ChannelSetting row whose channelId column equals the channelId argument. Zero
   * matching rows is not an error, and any number of matching rows are all updated.
   */
  @Override
  public void updateChannelTuned(final String channelId, final boolean tuneIn) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE ChannelSetting SET tuned = ? WHERE channelId == ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // true becomes 1 and false becomes 0, matching the nonzero test that getChannelSetting
        // uses to decode tuned.
        final int _tmp = tuneIn ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // With a null argument the WHERE clause compares channelId == NULL, which SQL never treats as
        // true, so the update changes no rows.
        if (channelId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, channelId);
        }
        // step runs the UPDATE once. The method returns normally whether or not any row changed.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Looks up one message by id. The flags true and false request a read-only connection outside a
   * transaction. The query runs when the Maybe is subscribed, not when this method returns.
   */
  @Override
  public Maybe<PostMessage> getPostMessage(final String messageId) {
    final String _sql = "SELECT * FROM PostMessage WHERE id == ?";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and id == NULL never matches, so the Maybe completes empty.
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, messageId);
        }
        // Each value obtained here from a column name is passed as a position to isNull and the
        // getters below. The values are computed once, before stepping, and the strings must match
        // the column names the insert adapter writes.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfNewMsgCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newMsgCount");
        final int _columnIndexOfMaxLinkPreviewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxLinkPreviewCount");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfBotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "botId");
        final int _columnIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userName");
        final int _columnIndexOfUserType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userType");
        final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfTagName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tagName");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPostBackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postBackUrl");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final PostMessage _result;
        // Only the first matching row is read. Any further rows with the same id are ignored.
        if (_stmt.step()) {
          final String _tmpBotId;
          if (_stmt.isNull(_columnIndexOfBotId)) {
            _tmpBotId = null;
          } else {
            _tmpBotId = _stmt.getText(_columnIndexOfBotId);
          }
          final String _tmpUserName;
          if (_stmt.isNull(_columnIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _stmt.getText(_columnIndexOfUserName);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfUserType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfUserType);
          }
          final String _tmpLogo;
          if (_stmt.isNull(_columnIndexOfLogo)) {
            _tmpLogo = null;
          } else {
            _tmpLogo = _stmt.getText(_columnIndexOfLogo);
          }
          // The user is always built, even when all four of its columns are NULL, so a message
          // read back never has a null user. This matches the insert side, which requires a user.
          final User _tmpUser = new User(_tmpBotId,_tmpUserName,_tmpType,_tmpLogo);
          final Tag _tmpTag;
          // A Tag is created only when tagName is non-NULL. A message stored with no tag, or with
          // a tag whose name was null, comes back with tag set to null.
          if (!(_stmt.isNull(_columnIndexOfTagName))) {
            final String _tmpTagName;
            if (_stmt.isNull(_columnIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _stmt.getText(_columnIndexOfTagName);
            }
            _tmpTag = new Tag(_tmpTagName);
          } else {
            _tmpTag = null;
          }
          final Place _tmpLocation;
          // The place is null only when address, latitude and longitude are all NULL. For example,
          // address "Park" with NULL coordinates gives a Place with that address and latlng null.
          // A NULL address with 1.5 and 2.0 gives a Place with a null address and those
          // coordinates.
          if (_stmt.isNull(_columnIndexOfAddress) && _stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLocation = null;
          } else {
            final Location _tmpLatlng;
            // If only one coordinate is NULL, the pair is still built, and the NULL one reads
            // through getDouble as 0.0 under SQLite's conversion rules. Latitude 3.2 with a NULL
            // longitude gives 3.2 and 0.0.
            if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLatlng = null;
            } else {
              _tmpLatlng = new Location();
              _tmpLatlng.latitude = _stmt.getDouble(_columnIndexOfLatitude);
              _tmpLatlng.longitude = _stmt.getDouble(_columnIndexOfLongitude);
            }
            _tmpLocation = new Place();
            if (_stmt.isNull(_columnIndexOfAddress)) {
              _tmpLocation.address = null;
            } else {
              _tmpLocation.address = _stmt.getText(_columnIndexOfAddress);
            }
            _tmpLocation.latlng = _tmpLatlng;
          }
          final ChannelDetail _tmpChannelDetail;
          // The channel detail is null only when all seven of its columns are NULL, which is
          // exactly the pattern the insert adapter writes for a missing channel detail.
          if (_stmt.isNull(_columnIndexOfChannelId) && _stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfDescription) && _stmt.isNull(_columnIndexOfPostBackUrl) && _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpChannelDetail = null;
          } else {
            final Thumbnail _tmpThumbnail;
            // Within a channel detail, the thumbnail is null only when url, width and height are
            // all NULL. Otherwise a NULL width or height reads as 0.
            if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
              _tmpThumbnail = null;
            } else {
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
              }
              final int _tmpWidth;
              // Width and height are narrowed from long to int, which keeps only the low 32 bits.
              // A stored 4294967297 would read as 1.
              _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
              final int _tmpHeight;
              _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
              _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
            }
            _tmpChannelDetail = new ChannelDetail();
            if (_stmt.isNull(_columnIndexOfChannelId)) {
              _tmpChannelDetail.channelId = null;
            } else {
              _tmpChannelDetail.channelId = _stmt.getText(_columnIndexOfChannelId);
            }
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpChannelDetail.name = null;
            } else {
              _tmpChannelDetail.name = _stmt.getText(_columnIndexOfName);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpChannelDetail.description = null;
            } else {
              _tmpChannelDetail.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfPostBackUrl)) {
              _tmpChannelDetail.postBackUrl = null;
            } else {
              _tmpChannelDetail.postBackUrl = _stmt.getText(_columnIndexOfPostBackUrl);
            }
            _tmpChannelDetail.thumbnail = _tmpThumbnail;
          }
          // The message is filled field by field only after its nested objects exist, and the
          // nested objects are attached at the end.
          _result = new PostMessage();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _result.type = null;
          } else {
            _result.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _result.message = null;
          } else {
            _result.message = _stmt.getText(_columnIndexOfMessage);
          }
          if (_stmt.isNull(_columnIndexOfContent)) {
            _result.content = null;
          } else {
            _result.content = _stmt.getText(_columnIndexOfContent);
          }
          if (_stmt.isNull(_columnIndexOfNewMsgCount)) {
            _result.newMsgCount = null;
          } else {
            // newMsgCount stays null for NULL and is otherwise narrowed to int, so a missing count
            // is not turned into 0.
            _result.newMsgCount = (int) (_stmt.getLong(_columnIndexOfNewMsgCount));
          }
          if (_stmt.isNull(_columnIndexOfMaxLinkPreviewCount)) {
            _result.maxLinkPreviewCount = null;
          } else {
            _result.maxLinkPreviewCount = (int) (_stmt.getLong(_columnIndexOfMaxLinkPreviewCount));
          }
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _result.createDate = null;
          } else {
            _result.createDate = _stmt.getLong(_columnIndexOfCreateDate);
          }
          _result.user = _tmpUser;
          _result.tag = _tmpTag;
          _result.location = _tmpLocation;
          _result.channelDetail = _tmpChannelDetail;
        } else {
          // With no row the lambda yields null, and Room turns that into an empty completion of
          // the Maybe rather than an error.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed whether the row was found, missing or failed to decode.
        _stmt.close();
      }
    });
  }

  /**
   * Emits up to pageLimit messages, oldest first, and re-queries whenever PostMessage changes.
   * With 50 stored messages and pageLimit 20, the 20 oldest are emitted. SQLite treats a negative
   * LIMIT as no limit, so -1 returns every row, and NULL createDate values sort first in ascending
   * order.
   */
  @Override
  public Flowable<List<PostMessage>> getPagedPostMessages(final int pageLimit) {
    final String _sql = "SELECT * FROM PostMessage ORDER BY createDate LIMIT ? ";
    // The call is not in a transaction, and PostMessage is the only table named, so any write to
    // that table, including this class's inserts and deletes, produces a fresh list. Writes to the
    // template tables do not.
    return RxRoom.createFlowable(__db, false, new String[] {"PostMessage"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // pageLimit binds as a long at the single placeholder. A limit of 0 produces an empty
        // list.
        _stmt.bindLong(_argIndex, pageLimit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfNewMsgCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newMsgCount");
        final int _columnIndexOfMaxLinkPreviewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxLinkPreviewCount");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfBotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "botId");
        final int _columnIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userName");
        final int _columnIndexOfUserType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userType");
        final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfTagName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tagName");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPostBackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postBackUrl");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        // A new list is built on every run. An empty table yields an empty list, and that empty
        // list is still emitted.
        final List<PostMessage> _result = new ArrayList<PostMessage>();
        // Each row is decoded with the same rules as getPostMessage. All five message readers
        // repeat this mapping, so a column change must be applied to every one of them.
        while (_stmt.step()) {
          final PostMessage _item;
          final String _tmpBotId;
          if (_stmt.isNull(_columnIndexOfBotId)) {
            _tmpBotId = null;
          } else {
            _tmpBotId = _stmt.getText(_columnIndexOfBotId);
          }
          final String _tmpUserName;
          if (_stmt.isNull(_columnIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _stmt.getText(_columnIndexOfUserName);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfUserType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfUserType);
          }
          final String _tmpLogo;
          if (_stmt.isNull(_columnIndexOfLogo)) {
            _tmpLogo = null;
          } else {
            _tmpLogo = _stmt.getText(_columnIndexOfLogo);
          }
          // The user is rebuilt on every row from its four columns and is never null, even for a
          // row whose user columns are all NULL.
          final User _tmpUser = new User(_tmpBotId,_tmpUserName,_tmpType,_tmpLogo);
          final Tag _tmpTag;
          if (!(_stmt.isNull(_columnIndexOfTagName))) {
            final String _tmpTagName;
            if (_stmt.isNull(_columnIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _stmt.getText(_columnIndexOfTagName);
            }
            _tmpTag = new Tag(_tmpTagName);
          } else {
            _tmpTag = null;
          }
          final Place _tmpLocation;
          if (_stmt.isNull(_columnIndexOfAddress) && _stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLocation = null;
          } else {
            final Location _tmpLatlng;
            if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLatlng = null;
            } else {
              _tmpLatlng = new Location();
              _tmpLatlng.latitude = _stmt.getDouble(_columnIndexOfLatitude);
              _tmpLatlng.longitude = _stmt.getDouble(_columnIndexOfLongitude);
            }
            _tmpLocation = new Place();
            if (_stmt.isNull(_columnIndexOfAddress)) {
              _tmpLocation.address = null;
            } else {
              _tmpLocation.address = _stmt.getText(_columnIndexOfAddress);
            }
            _tmpLocation.latlng = _tmpLatlng;
          }
          final ChannelDetail _tmpChannelDetail;
          // A row written with no channel detail has seven NULL channel columns, so this test
          // gives it a null channel detail. One non-NULL channel column, such as a name alone,
          // yields a ChannelDetail with the other fields null.
          if (_stmt.isNull(_columnIndexOfChannelId) && _stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfDescription) && _stmt.isNull(_columnIndexOfPostBackUrl) && _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpChannelDetail = null;
          } else {
            final Thumbnail _tmpThumbnail;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
              _tmpThumbnail = null;
            } else {
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
              }
              final int _tmpWidth;
              _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
              final int _tmpHeight;
              _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
              _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
            }
            _tmpChannelDetail = new ChannelDetail();
            if (_stmt.isNull(_columnIndexOfChannelId)) {
              _tmpChannelDetail.channelId = null;
            } else {
              _tmpChannelDetail.channelId = _stmt.getText(_columnIndexOfChannelId);
            }
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpChannelDetail.name = null;
            } else {
              _tmpChannelDetail.name = _stmt.getText(_columnIndexOfName);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpChannelDetail.description = null;
            } else {
              _tmpChannelDetail.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfPostBackUrl)) {
              _tmpChannelDetail.postBackUrl = null;
            } else {
              _tmpChannelDetail.postBackUrl = _stmt.getText(_columnIndexOfPostBackUrl);
            }
            _tmpChannelDetail.thumbnail = _tmpThumbnail;
          }
          _item = new PostMessage();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _item.message = null;
          } else {
            _item.message = _stmt.getText(_columnIndexOfMessage);
          }
          if (_stmt.isNull(_columnIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _stmt.getText(_columnIndexOfContent);
          }
          if (_stmt.isNull(_columnIndexOfNewMsgCount)) {
            _item.newMsgCount = null;
          } else {
            _item.newMsgCount = (int) (_stmt.getLong(_columnIndexOfNewMsgCount));
          }
          if (_stmt.isNull(_columnIndexOfMaxLinkPreviewCount)) {
            _item.maxLinkPreviewCount = null;
          } else {
            _item.maxLinkPreviewCount = (int) (_stmt.getLong(_columnIndexOfMaxLinkPreviewCount));
          }
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _item.createDate = null;
          } else {
            _item.createDate = _stmt.getLong(_columnIndexOfCreateDate);
          }
          _item.user = _tmpUser;
          _item.tag = _tmpTag;
          _item.location = _tmpLocation;
          _item.channelDetail = _tmpChannelDetail;
          // Rows are appended in the order SQLite returns them, which is ascending createDate
          // because of the ORDER BY.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Selects messages with createDate at or before the given value, oldest first, capped at
   * pageLimit. Rows with a NULL createDate fail the <= test and are never returned. With dates 10,
   * 20, 30 and 40, a value of 30 and a limit of 2 return the rows at 10 and 20; the row at 30
   * appears only when the limit reaches it.
   */
  @Override
  public Flowable<List<PostMessage>> getPostMessagesBefore(final long before,
      final int pageLimit) {
    final String _sql = "SELECT * FROM PostMessage WHERE createDate <= ?  ORDER BY createDate LIMIT ?";
    return RxRoom.createFlowable(__db, false, new String[] {"PostMessage"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // before binds first and pageLimit second, matching the order of the two placeholders in
        // the SQL.
        _stmt.bindLong(_argIndex, before);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pageLimit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfNewMsgCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newMsgCount");
        final int _columnIndexOfMaxLinkPreviewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxLinkPreviewCount");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfBotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "botId");
        final int _columnIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userName");
        final int _columnIndexOfUserType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userType");
        final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfTagName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tagName");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPostBackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postBackUrl");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<PostMessage> _result = new ArrayList<PostMessage>();
        // Each row goes through the shared message decoding. The list holds only rows that passed
        // the date filter.
        while (_stmt.step()) {
          final PostMessage _item;
          final String _tmpBotId;
          if (_stmt.isNull(_columnIndexOfBotId)) {
            _tmpBotId = null;
          } else {
            _tmpBotId = _stmt.getText(_columnIndexOfBotId);
          }
          final String _tmpUserName;
          if (_stmt.isNull(_columnIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _stmt.getText(_columnIndexOfUserName);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfUserType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfUserType);
          }
          final String _tmpLogo;
          if (_stmt.isNull(_columnIndexOfLogo)) {
            _tmpLogo = null;
          } else {
            _tmpLogo = _stmt.getText(_columnIndexOfLogo);
          }
          final User _tmpUser = new User(_tmpBotId,_tmpUserName,_tmpType,_tmpLogo);
          final Tag _tmpTag;
          if (!(_stmt.isNull(_columnIndexOfTagName))) {
            final String _tmpTagName;
            if (_stmt.isNull(_columnIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _stmt.getText(_columnIndexOfTagName);
            }
            _tmpTag = new Tag(_tmpTagName);
          } else {
            _tmpTag = null;
          }
          final Place _tmpLocation;
          if (_stmt.isNull(_columnIndexOfAddress) && _stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLocation = null;
          } else {
            final Location _tmpLatlng;
            // Both coordinates must be NULL before the pair is dropped. A stored longitude with a
            // NULL latitude gives a Location with latitude 0.0.
            if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLatlng = null;
            } else {
              _tmpLatlng = new Location();
              _tmpLatlng.latitude = _stmt.getDouble(_columnIndexOfLatitude);
              _tmpLatlng.longitude = _stmt.getDouble(_columnIndexOfLongitude);
            }
            _tmpLocation = new Place();
            if (_stmt.isNull(_columnIndexOfAddress)) {
              _tmpLocation.address = null;
            } else {
              _tmpLocation.address = _stmt.getText(_columnIndexOfAddress);
            }
            _tmpLocation.latlng = _tmpLatlng;
          }
          final ChannelDetail _tmpChannelDetail;
          if (_stmt.isNull(_columnIndexOfChannelId) && _stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfDescription) && _stmt.isNull(_columnIndexOfPostBackUrl) && _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpChannelDetail = null;
          } else {
            final Thumbnail _tmpThumbnail;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
              _tmpThumbnail = null;
            } else {
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
              }
              final int _tmpWidth;
              // A width above the int range wraps on the cast, the same as in the other message
              // readers.
              _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
              final int _tmpHeight;
              _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
              _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
            }
            _tmpChannelDetail = new ChannelDetail();
            if (_stmt.isNull(_columnIndexOfChannelId)) {
              _tmpChannelDetail.channelId = null;
            } else {
              _tmpChannelDetail.channelId = _stmt.getText(_columnIndexOfChannelId);
            }
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpChannelDetail.name = null;
            } else {
              _tmpChannelDetail.name = _stmt.getText(_columnIndexOfName);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpChannelDetail.description = null;
            } else {
              _tmpChannelDetail.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfPostBackUrl)) {
              _tmpChannelDetail.postBackUrl = null;
            } else {
              _tmpChannelDetail.postBackUrl = _stmt.getText(_columnIndexOfPostBackUrl);
            }
            _tmpChannelDetail.thumbnail = _tmpThumbnail;
          }
          _item = new PostMessage();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _item.message = null;
          } else {
            _item.message = _stmt.getText(_columnIndexOfMessage);
          }
          if (_stmt.isNull(_columnIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _stmt.getText(_columnIndexOfContent);
          }
          if (_stmt.isNull(_columnIndexOfNewMsgCount)) {
            _item.newMsgCount = null;
          } else {
            _item.newMsgCount = (int) (_stmt.getLong(_columnIndexOfNewMsgCount));
          }
          if (_stmt.isNull(_columnIndexOfMaxLinkPreviewCount)) {
            _item.maxLinkPreviewCount = null;
          } else {
            _item.maxLinkPreviewCount = (int) (_stmt.getLong(_columnIndexOfMaxLinkPreviewCount));
          }
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _item.createDate = null;
          } else {
            _item.createDate = _stmt.getLong(_columnIndexOfCreateDate);
          }
          _item.user = _tmpUser;
          _item.tag = _tmpTag;
          _item.location = _tmpLocation;
          _item.channelDetail = _tmpChannelDetail;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Newest first: ORDER BY createDate DESC with a LIMIT keeps the pageLimit most recent messages.
   * With dates 10 through 50 in steps of 10 and a limit of 3, the list is 50, 40, 30. In
   * descending order SQLite places NULL dates last, so undated rows appear only once the limit
   * reaches past every dated row.
   */
  @Override
  public Flowable<List<PostMessage>> getRecentPostMessages(final int pageLimit) {
    final String _sql = "SELECT * FROM PostMessage  ORDER BY createDate DESC LIMIT ? ";
    return RxRoom.createFlowable(__db, false, new String[] {"PostMessage"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The limit is the only parameter. A negative value removes the cap, as in the paged
        // reader.
        _stmt.bindLong(_argIndex, pageLimit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfNewMsgCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newMsgCount");
        final int _columnIndexOfMaxLinkPreviewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxLinkPreviewCount");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfBotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "botId");
        final int _columnIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userName");
        final int _columnIndexOfUserType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userType");
        final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfTagName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tagName");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPostBackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postBackUrl");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<PostMessage> _result = new ArrayList<PostMessage>();
        // The loop runs once per returned row, at most pageLimit times.
        while (_stmt.step()) {
          final PostMessage _item;
          final String _tmpBotId;
          if (_stmt.isNull(_columnIndexOfBotId)) {
            _tmpBotId = null;
          } else {
            _tmpBotId = _stmt.getText(_columnIndexOfBotId);
          }
          final String _tmpUserName;
          if (_stmt.isNull(_columnIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _stmt.getText(_columnIndexOfUserName);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfUserType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfUserType);
          }
          final String _tmpLogo;
          if (_stmt.isNull(_columnIndexOfLogo)) {
            _tmpLogo = null;
          } else {
            _tmpLogo = _stmt.getText(_columnIndexOfLogo);
          }
          final User _tmpUser = new User(_tmpBotId,_tmpUserName,_tmpType,_tmpLogo);
          final Tag _tmpTag;
          if (!(_stmt.isNull(_columnIndexOfTagName))) {
            final String _tmpTagName;
            if (_stmt.isNull(_columnIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _stmt.getText(_columnIndexOfTagName);
            }
            _tmpTag = new Tag(_tmpTagName);
          } else {
            _tmpTag = null;
          }
          final Place _tmpLocation;
          if (_stmt.isNull(_columnIndexOfAddress) && _stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLocation = null;
          } else {
            final Location _tmpLatlng;
            if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLatlng = null;
            } else {
              _tmpLatlng = new Location();
              _tmpLatlng.latitude = _stmt.getDouble(_columnIndexOfLatitude);
              _tmpLatlng.longitude = _stmt.getDouble(_columnIndexOfLongitude);
            }
            _tmpLocation = new Place();
            if (_stmt.isNull(_columnIndexOfAddress)) {
              _tmpLocation.address = null;
            } else {
              _tmpLocation.address = _stmt.getText(_columnIndexOfAddress);
            }
            _tmpLocation.latlng = _tmpLatlng;
          }
          final ChannelDetail _tmpChannelDetail;
          if (_stmt.isNull(_columnIndexOfChannelId) && _stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfDescription) && _stmt.isNull(_columnIndexOfPostBackUrl) && _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpChannelDetail = null;
          } else {
            final Thumbnail _tmpThumbnail;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
              _tmpThumbnail = null;
            } else {
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
              }
              final int _tmpWidth;
              // Width and height are read with getLong even when NULL, giving 0, once any one of
              // the three thumbnail columns is non-NULL.
              _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
              final int _tmpHeight;
              _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
              _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
            }
            _tmpChannelDetail = new ChannelDetail();
            if (_stmt.isNull(_columnIndexOfChannelId)) {
              _tmpChannelDetail.channelId = null;
            } else {
              _tmpChannelDetail.channelId = _stmt.getText(_columnIndexOfChannelId);
            }
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpChannelDetail.name = null;
            } else {
              _tmpChannelDetail.name = _stmt.getText(_columnIndexOfName);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpChannelDetail.description = null;
            } else {
              _tmpChannelDetail.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfPostBackUrl)) {
              _tmpChannelDetail.postBackUrl = null;
            } else {
              _tmpChannelDetail.postBackUrl = _stmt.getText(_columnIndexOfPostBackUrl);
            }
            _tmpChannelDetail.thumbnail = _tmpThumbnail;
          }
          _item = new PostMessage();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _item.message = null;
          } else {
            _item.message = _stmt.getText(_columnIndexOfMessage);
          }
          if (_stmt.isNull(_columnIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _stmt.getText(_columnIndexOfContent);
          }
          if (_stmt.isNull(_columnIndexOfNewMsgCount)) {
            _item.newMsgCount = null;
          } else {
            _item.newMsgCount = (int) (_stmt.getLong(_columnIndexOfNewMsgCount));
          }
          if (_stmt.isNull(_columnIndexOfMaxLinkPreviewCount)) {
            _item.maxLinkPreviewCount = null;
          } else {
            _item.maxLinkPreviewCount = (int) (_stmt.getLong(_columnIndexOfMaxLinkPreviewCount));
          }
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _item.createDate = null;
          } else {
            _item.createDate = _stmt.getLong(_columnIndexOfCreateDate);
          }
          _item.user = _tmpUser;
          _item.tag = _tmpTag;
          _item.location = _tmpLocation;
          _item.channelDetail = _tmpChannelDetail;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the messages of one channel together with every message that has no channel, newest
   * first and capped at pageLimit. With channelId "a", rows of channel "a" and rows with a NULL
   * channelId both match. With a null argument the equality never holds, so only rows with no
   * channel come back.
   */
  @Override
  public Flowable<List<PostMessage>> getChannelPostMessages(final String channelId, final int pageLimit) {
    // channelId here is the embedded channel detail's column, which the message adapter writes at
    // position 16. A message without a channel detail has it NULL and so matches the IS NULL
    // branch for every channel.
    final String _sql = "SELECT * FROM PostMessage WHERE channelId == ? OR channelId IS NULL ORDER BY createDate DESC LIMIT ? ";
    return RxRoom.createFlowable(__db, false, new String[] {"PostMessage"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (channelId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, channelId);
        }
        _argIndex = 2;
        // The channel binds first and the limit second, in placeholder order.
        _stmt.bindLong(_argIndex, pageLimit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
        final int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
        final int _columnIndexOfNewMsgCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newMsgCount");
        final int _columnIndexOfMaxLinkPreviewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxLinkPreviewCount");
        final int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createDate");
        final int _columnIndexOfBotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "botId");
        final int _columnIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userName");
        final int _columnIndexOfUserType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userType");
        final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo");
        final int _columnIndexOfTagName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tagName");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPostBackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "postBackUrl");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<PostMessage> _result = new ArrayList<PostMessage>();
        // Rows from the channel and rows with no channel are interleaved purely by createDate,
        // with no grouping.
        while (_stmt.step()) {
          final PostMessage _item;
          final String _tmpBotId;
          if (_stmt.isNull(_columnIndexOfBotId)) {
            _tmpBotId = null;
          } else {
            _tmpBotId = _stmt.getText(_columnIndexOfBotId);
          }
          final String _tmpUserName;
          if (_stmt.isNull(_columnIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _stmt.getText(_columnIndexOfUserName);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfUserType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfUserType);
          }
          final String _tmpLogo;
          if (_stmt.isNull(_columnIndexOfLogo)) {
            _tmpLogo = null;
          } else {
            _tmpLogo = _stmt.getText(_columnIndexOfLogo);
          }
          final User _tmpUser = new User(_tmpBotId,_tmpUserName,_tmpType,_tmpLogo);
          final Tag _tmpTag;
          if (!(_stmt.isNull(_columnIndexOfTagName))) {
            final String _tmpTagName;
            if (_stmt.isNull(_columnIndexOfTagName)) {
              _tmpTagName = null;
            } else {
              _tmpTagName = _stmt.getText(_columnIndexOfTagName);
            }
            _tmpTag = new Tag(_tmpTagName);
          } else {
            _tmpTag = null;
          }
          final Place _tmpLocation;
          // A message with no channel may still carry a location; the place test here is
          // independent of the channel columns.
          if (_stmt.isNull(_columnIndexOfAddress) && _stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLocation = null;
          } else {
            final Location _tmpLatlng;
            if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
              _tmpLatlng = null;
            } else {
              _tmpLatlng = new Location();
              _tmpLatlng.latitude = _stmt.getDouble(_columnIndexOfLatitude);
              _tmpLatlng.longitude = _stmt.getDouble(_columnIndexOfLongitude);
            }
            _tmpLocation = new Place();
            if (_stmt.isNull(_columnIndexOfAddress)) {
              _tmpLocation.address = null;
            } else {
              _tmpLocation.address = _stmt.getText(_columnIndexOfAddress);
            }
            _tmpLocation.latlng = _tmpLatlng;
          }
          final ChannelDetail _tmpChannelDetail;
          if (_stmt.isNull(_columnIndexOfChannelId) && _stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfDescription) && _stmt.isNull(_columnIndexOfPostBackUrl) && _stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpChannelDetail = null;
          } else {
            final Thumbnail _tmpThumbnail;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
              _tmpThumbnail = null;
            } else {
              final String _tmpUrl;
              if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
              }
              final int _tmpWidth;
              _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
              final int _tmpHeight;
              _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
              _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
            }
            _tmpChannelDetail = new ChannelDetail();
            if (_stmt.isNull(_columnIndexOfChannelId)) {
              _tmpChannelDetail.channelId = null;
            } else {
              _tmpChannelDetail.channelId = _stmt.getText(_columnIndexOfChannelId);
            }
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpChannelDetail.name = null;
            } else {
              _tmpChannelDetail.name = _stmt.getText(_columnIndexOfName);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpChannelDetail.description = null;
            } else {
              _tmpChannelDetail.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfPostBackUrl)) {
              _tmpChannelDetail.postBackUrl = null;
            } else {
              _tmpChannelDetail.postBackUrl = _stmt.getText(_columnIndexOfPostBackUrl);
            }
            _tmpChannelDetail.thumbnail = _tmpThumbnail;
          }
          _item = new PostMessage();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _item.message = null;
          } else {
            _item.message = _stmt.getText(_columnIndexOfMessage);
          }
          if (_stmt.isNull(_columnIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _stmt.getText(_columnIndexOfContent);
          }
          if (_stmt.isNull(_columnIndexOfNewMsgCount)) {
            _item.newMsgCount = null;
          } else {
            _item.newMsgCount = (int) (_stmt.getLong(_columnIndexOfNewMsgCount));
          }
          if (_stmt.isNull(_columnIndexOfMaxLinkPreviewCount)) {
            _item.maxLinkPreviewCount = null;
          } else {
            _item.maxLinkPreviewCount = (int) (_stmt.getLong(_columnIndexOfMaxLinkPreviewCount));
          }
          if (_stmt.isNull(_columnIndexOfCreateDate)) {
            _item.createDate = null;
          } else {
            _item.createDate = _stmt.getLong(_columnIndexOfCreateDate);
          }
          _item.user = _tmpUser;
          _item.tag = _tmpTag;
          _item.location = _tmpLocation;
          _item.channelDetail = _tmpChannelDetail;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every link detail row stored for a message. There is no ORDER BY, so row order follows
   * whatever SQLite chooses. The result is always a list, so the Maybe emits an empty list rather
   * than completing empty when nothing matches.
   */
  @Override
  public Maybe<List<LinkDetailTemplate>> getLinkDetailTemplatesByMessage(final String messageId) {
    final String _sql = "SELECT * FROM LinkDetailTemplate WHERE messageId == ? ";
    // Read-only, outside a transaction, and run once per subscription. Unlike the Flowable
    // readers, it does not watch for later changes.
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null messageId binds NULL, and messageId == NULL matches no row, so the result is an
        // empty list.
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, messageId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shareUrl");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfFallbackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fallbackUrl");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "siteName");
        final int _columnIndexOfLocationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locationName");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutType");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStarred = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starred");
        final int _columnIndexOfPrefId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefId");
        final int _columnIndexOfHasCoverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCoverage");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<LinkDetailTemplate> _result = new ArrayList<LinkDetailTemplate>();
        while (_stmt.step()) {
          final LinkDetailTemplate _item;
          final String _tmpMessageId;
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _stmt.getText(_columnIndexOfMessageId);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpShareUrl;
          if (_stmt.isNull(_columnIndexOfShareUrl)) {
            _tmpShareUrl = null;
          } else {
            _tmpShareUrl = _stmt.getText(_columnIndexOfShareUrl);
          }
          final String _tmpIcon;
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon);
          }
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpFallbackUrl;
          if (_stmt.isNull(_columnIndexOfFallbackUrl)) {
            _tmpFallbackUrl = null;
          } else {
            _tmpFallbackUrl = _stmt.getText(_columnIndexOfFallbackUrl);
          }
          final String _tmpSiteName;
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _tmpSiteName = null;
          } else {
            _tmpSiteName = _stmt.getText(_columnIndexOfSiteName);
          }
          final String _tmpLocationName;
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _tmpLocationName = null;
          } else {
            _tmpLocationName = _stmt.getText(_columnIndexOfLocationName);
          }
          final long _tmpPubDate;
          // pubDate is read with getLong and no null check, relying on the detail adapter always
          // writing a number. A NULL here would read as 0.
          _tmpPubDate = _stmt.getLong(_columnIndexOfPubDate);
          final String _tmpLayoutType;
          if (_stmt.isNull(_columnIndexOfLayoutType)) {
            _tmpLayoutType = null;
          } else {
            _tmpLayoutType = _stmt.getText(_columnIndexOfLayoutType);
          }
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final boolean _tmpStarred;
          final int _tmp;
          // starred is decoded as "nonzero means true": 0 is false, and 1, 2 or any other nonzero
          // value is true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfStarred));
          _tmpStarred = _tmp != 0;
          final String _tmpPrefId;
          if (_stmt.isNull(_columnIndexOfPrefId)) {
            _tmpPrefId = null;
          } else {
            _tmpPrefId = _stmt.getText(_columnIndexOfPrefId);
          }
          final boolean _tmpHasCoverage;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHasCoverage));
          _tmpHasCoverage = _tmp_1 != 0;
          final String _tmpGroupId;
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId);
          }
          final Thumbnail _tmpThumbnail;
          // The thumbnail is null only when all three of its columns are NULL, mirroring the
          // all-NULL write for a missing thumbnail.
          if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpThumbnail = null;
          } else {
            final String _tmpUrl_1;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
              _tmpUrl_1 = null;
            } else {
              _tmpUrl_1 = _stmt.getText(_columnIndexOfThumbnailUrl);
            }
            final int _tmpWidth;
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
            final int _tmpHeight;
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
            _tmpThumbnail = new Thumbnail(_tmpUrl_1,_tmpWidth,_tmpHeight);
          }
          // The detail link is built through its constructor. The arguments do not follow column
          // order: the thumbnail is the fourth argument, although its columns come last in the
          // table.
          _item = new LinkDetailTemplate(_tmpMessageId,_tmpUrl,_tmpShareUrl,_tmpThumbnail,_tmpIcon,_tmpText,_tmpFallbackUrl,_tmpSiteName,_tmpLocationName,_tmpPubDate,_tmpLayoutType,_tmpId,_tmpStarred,_tmpPrefId,_tmpHasCoverage,_tmpGroupId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the media detail rows stored for a message, as a list that may be empty. It reads once
   * and does not watch the table.
   */
  @Override
  public Maybe<List<MediaDetailTemplate>> getMediaDetailTemplatesByMessage(final String messageId) {
    final String _sql = "SELECT * FROM MediaDetailTemplate WHERE messageId == ? ";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, messageId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shareUrl");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "siteName");
        final int _columnIndexOfFallbackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fallbackUrl");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfAutoPlay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoPlay");
        final int _columnIndexOfTuneIn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tuneIn");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<MediaDetailTemplate> _result = new ArrayList<MediaDetailTemplate>();
        while (_stmt.step()) {
          final MediaDetailTemplate _item;
          final String _tmpMessageId;
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _stmt.getText(_columnIndexOfMessageId);
          }
          final String _tmpMediaType;
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null;
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpShareUrl;
          if (_stmt.isNull(_columnIndexOfShareUrl)) {
            _tmpShareUrl = null;
          } else {
            _tmpShareUrl = _stmt.getText(_columnIndexOfShareUrl);
          }
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpSiteName;
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _tmpSiteName = null;
          } else {
            _tmpSiteName = _stmt.getText(_columnIndexOfSiteName);
          }
          final String _tmpFallbackUrl;
          if (_stmt.isNull(_columnIndexOfFallbackUrl)) {
            _tmpFallbackUrl = null;
          } else {
            _tmpFallbackUrl = _stmt.getText(_columnIndexOfFallbackUrl);
          }
          // pubDate is read without a null check, since the detail media adapter always writes it
          // from a primitive.
          final long _tmpPubDate;
          _tmpPubDate = _stmt.getLong(_columnIndexOfPubDate);
          final Boolean _tmpAutoPlay;
          final Integer _tmp;
          // autoPlay keeps three states. NULL becomes null, 0 becomes false, and any other value
          // becomes true; a stored 2, for example, reads as true.
          if (_stmt.isNull(_columnIndexOfAutoPlay)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoPlay));
          }
          if (_tmp == null) {
            _tmpAutoPlay = null;
          } else {
            _tmpAutoPlay = _tmp != 0;
          }
          final Boolean _tmpTuneIn;
          final Integer _tmp_1;
          // tuneIn is decoded the same way as autoPlay, so a row written with a null tuneIn reads
          // back as null.
          if (_stmt.isNull(_columnIndexOfTuneIn)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfTuneIn));
          }
          if (_tmp_1 == null) {
            _tmpTuneIn = null;
          } else {
            _tmpTuneIn = _tmp_1 != 0;
          }
          final Thumbnail _tmpThumbnail;
          if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpThumbnail = null;
          } else {
            final String _tmpUrl_1;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
              _tmpUrl_1 = null;
            } else {
              _tmpUrl_1 = _stmt.getText(_columnIndexOfThumbnailUrl);
            }
            final int _tmpWidth;
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
            final int _tmpHeight;
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
            _tmpThumbnail = new Thumbnail(_tmpUrl_1,_tmpWidth,_tmpHeight);
          }
          // The constructor takes the thumbnail fifth, between shareUrl and text, unlike the
          // column order, and the two nullable Booleans last.
          _item = new MediaDetailTemplate(_tmpMessageId,_tmpMediaType,_tmpUrl,_tmpShareUrl,_tmpThumbnail,_tmpText,_tmpSiteName,_tmpFallbackUrl,_tmpPubDate,_tmpAutoPlay,_tmpTuneIn);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Builds each LinkTemplate with a no-argument constructor and then assigns its public fields.
   * The list may be empty, and it is not watched for changes.
   */
  @Override
  public Maybe<List<LinkTemplate>> getLinkTemplatesByMessage(final String messageId) {
    final String _sql = "SELECT * FROM LinkTemplate WHERE messageId == ? ";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, messageId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shareUrl");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfFallbackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fallbackUrl");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "siteName");
        final int _columnIndexOfLocationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locationName");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutType");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStarred = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starred");
        final int _columnIndexOfPrefId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefId");
        final int _columnIndexOfHasCoverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCoverage");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<LinkTemplate> _result = new ArrayList<LinkTemplate>();
        while (_stmt.step()) {
          // The thumbnail is decoded before the template is created, then assigned as the last
          // field.
          final Thumbnail _tmpThumbnail;
          if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpThumbnail = null;
          } else {
            final String _tmpUrl;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
            }
            final int _tmpWidth;
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
            final int _tmpHeight;
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
            _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
          }
          final LinkTemplate _item;
          _item = new LinkTemplate();
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _item.messageId = null;
          } else {
            _item.messageId = _stmt.getText(_columnIndexOfMessageId);
          }
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _item.url = null;
          } else {
            _item.url = _stmt.getText(_columnIndexOfUrl);
          }
          if (_stmt.isNull(_columnIndexOfShareUrl)) {
            _item.shareUrl = null;
          } else {
            _item.shareUrl = _stmt.getText(_columnIndexOfShareUrl);
          }
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _item.icon = null;
          } else {
            _item.icon = _stmt.getText(_columnIndexOfIcon);
          }
          if (_stmt.isNull(_columnIndexOfText)) {
            _item.text = null;
          } else {
            _item.text = _stmt.getText(_columnIndexOfText);
          }
          if (_stmt.isNull(_columnIndexOfFallbackUrl)) {
            _item.fallbackUrl = null;
          } else {
            _item.fallbackUrl = _stmt.getText(_columnIndexOfFallbackUrl);
          }
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _item.siteName = null;
          } else {
            _item.siteName = _stmt.getText(_columnIndexOfSiteName);
          }
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _item.locationName = null;
          } else {
            _item.locationName = _stmt.getText(_columnIndexOfLocationName);
          }
          // pubDate stays null when the column is NULL, which matches the boxed field the adapter
          // writes from.
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _item.pubDate = null;
          } else {
            _item.pubDate = _stmt.getLong(_columnIndexOfPubDate);
          }
          if (_stmt.isNull(_columnIndexOfLayoutType)) {
            _item.layoutType = null;
          } else {
            _item.layoutType = _stmt.getText(_columnIndexOfLayoutType);
          }
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          final boolean _tmpStarred;
          final int _tmp;
          // starred and, just below, hasCoverage are decoded as nonzero-means-true into primitive
          // fields, so they are never null.
          _tmp = (int) (_stmt.getLong(_columnIndexOfStarred));
          _tmpStarred = _tmp != 0;
          _item.starred = _tmpStarred;
          if (_stmt.isNull(_columnIndexOfPrefId)) {
            _item.prefId = null;
          } else {
            _item.prefId = _stmt.getText(_columnIndexOfPrefId);
          }
          final boolean _tmpHasCoverage;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHasCoverage));
          _tmpHasCoverage = _tmp_1 != 0;
          _item.hasCoverage = _tmpHasCoverage;
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _item.groupId = null;
          } else {
            _item.groupId = _stmt.getText(_columnIndexOfGroupId);
          }
          _item.thumbnail = _tmpThumbnail;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Filters links by prefId and, as a Flowable over LinkTemplate, emits a new list after every
   * write to that table, including writes for rows with other prefIds. A null prefId binds NULL,
   * which never matches, so the emitted list is always empty.
   */
  @Override
  public Flowable<List<LinkTemplate>> getLinkTemplatesByPref(final String prefId) {
    final String _sql = "SELECT * FROM LinkTemplate WHERE prefId == ? ";
    return RxRoom.createFlowable(__db, false, new String[] {"LinkTemplate"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (prefId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, prefId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shareUrl");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfFallbackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fallbackUrl");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "siteName");
        final int _columnIndexOfLocationName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "locationName");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutType");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStarred = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starred");
        final int _columnIndexOfPrefId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefId");
        final int _columnIndexOfHasCoverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCoverage");
        final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<LinkTemplate> _result = new ArrayList<LinkTemplate>();
        while (_stmt.step()) {
          final Thumbnail _tmpThumbnail;
          // The same all-three-NULL rule for the thumbnail as in the message-based link reader.
          if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpThumbnail = null;
          } else {
            final String _tmpUrl;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
            }
            final int _tmpWidth;
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
            final int _tmpHeight;
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
            _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
          }
          final LinkTemplate _item;
          _item = new LinkTemplate();
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _item.messageId = null;
          } else {
            _item.messageId = _stmt.getText(_columnIndexOfMessageId);
          }
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _item.url = null;
          } else {
            _item.url = _stmt.getText(_columnIndexOfUrl);
          }
          if (_stmt.isNull(_columnIndexOfShareUrl)) {
            _item.shareUrl = null;
          } else {
            _item.shareUrl = _stmt.getText(_columnIndexOfShareUrl);
          }
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _item.icon = null;
          } else {
            _item.icon = _stmt.getText(_columnIndexOfIcon);
          }
          if (_stmt.isNull(_columnIndexOfText)) {
            _item.text = null;
          } else {
            _item.text = _stmt.getText(_columnIndexOfText);
          }
          if (_stmt.isNull(_columnIndexOfFallbackUrl)) {
            _item.fallbackUrl = null;
          } else {
            _item.fallbackUrl = _stmt.getText(_columnIndexOfFallbackUrl);
          }
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _item.siteName = null;
          } else {
            _item.siteName = _stmt.getText(_columnIndexOfSiteName);
          }
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _item.locationName = null;
          } else {
            _item.locationName = _stmt.getText(_columnIndexOfLocationName);
          }
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _item.pubDate = null;
          } else {
            // A NULL pubDate keeps the field null; otherwise the stored long is used unchanged.
            _item.pubDate = _stmt.getLong(_columnIndexOfPubDate);
          }
          if (_stmt.isNull(_columnIndexOfLayoutType)) {
            _item.layoutType = null;
          } else {
            _item.layoutType = _stmt.getText(_columnIndexOfLayoutType);
          }
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          final boolean _tmpStarred;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfStarred));
          _tmpStarred = _tmp != 0;
          _item.starred = _tmpStarred;
          if (_stmt.isNull(_columnIndexOfPrefId)) {
            _item.prefId = null;
          } else {
            _item.prefId = _stmt.getText(_columnIndexOfPrefId);
          }
          final boolean _tmpHasCoverage;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfHasCoverage));
          _tmpHasCoverage = _tmp_1 != 0;
          _item.hasCoverage = _tmpHasCoverage;
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _item.groupId = null;
          } else {
            _item.groupId = _stmt.getText(_columnIndexOfGroupId);
          }
          _item.thumbnail = _tmpThumbnail;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Reads the media templates stored for a message through field assignment. The list may be
   * empty, and it is read once.
   */
  @Override
  public Maybe<List<MediaTemplate>> getMediaTemplatesByMessage(final String messageId) {
    final String _sql = "SELECT * FROM MediaTemplate WHERE messageId == ? ";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, messageId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shareUrl");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfSiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "siteName");
        final int _columnIndexOfFallbackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fallbackUrl");
        final int _columnIndexOfPubDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pubDate");
        final int _columnIndexOfAutoPlay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoPlay");
        final int _columnIndexOfTuneIn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tuneIn");
        final int _columnIndexOfThumbnailUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<MediaTemplate> _result = new ArrayList<MediaTemplate>();
        while (_stmt.step()) {
          final Thumbnail _tmpThumbnail;
          // The thumbnail columns are decoded first; NULL width or height becomes 0 once any of
          // the three is present.
          if (_stmt.isNull(_columnIndexOfThumbnailUrl) && _stmt.isNull(_columnIndexOfWidth) && _stmt.isNull(_columnIndexOfHeight)) {
            _tmpThumbnail = null;
          } else {
            final String _tmpUrl;
            if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _stmt.getText(_columnIndexOfThumbnailUrl);
            }
            final int _tmpWidth;
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
            final int _tmpHeight;
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
            _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
          }
          final MediaTemplate _item;
          _item = new MediaTemplate();
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _item.messageId = null;
          } else {
            _item.messageId = _stmt.getText(_columnIndexOfMessageId);
          }
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _item.mediaType = null;
          } else {
            _item.mediaType = _stmt.getText(_columnIndexOfMediaType);
          }
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _item.url = null;
          } else {
            _item.url = _stmt.getText(_columnIndexOfUrl);
          }
          if (_stmt.isNull(_columnIndexOfShareUrl)) {
            _item.shareUrl = null;
          } else {
            _item.shareUrl = _stmt.getText(_columnIndexOfShareUrl);
          }
          if (_stmt.isNull(_columnIndexOfText)) {
            _item.text = null;
          } else {
            _item.text = _stmt.getText(_columnIndexOfText);
          }
          if (_stmt.isNull(_columnIndexOfSiteName)) {
            _item.siteName = null;
          } else {
            _item.siteName = _stmt.getText(_columnIndexOfSiteName);
          }
          if (_stmt.isNull(_columnIndexOfFallbackUrl)) {
            _item.fallbackUrl = null;
          } else {
            _item.fallbackUrl = _stmt.getText(_columnIndexOfFallbackUrl);
          }
          if (_stmt.isNull(_columnIndexOfPubDate)) {
            _item.pubDate = null;
          } else {
            _item.pubDate = _stmt.getLong(_columnIndexOfPubDate);
          }
          final Boolean _tmpAutoPlay;
          final Integer _tmp;
          // autoPlay is decoded in three states, as in the detail media reader: NULL to null,
          // otherwise nonzero to true.
          if (_stmt.isNull(_columnIndexOfAutoPlay)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfAutoPlay));
          }
          if (_tmp == null) {
            _tmpAutoPlay = null;
          } else {
            _tmpAutoPlay = _tmp != 0;
          }
          _item.autoPlay = _tmpAutoPlay;
          final boolean _tmpTuneIn;
          final int _tmp_1;
          // tuneIn is read as a primitive. The adapter never writes NULL here, and a NULL would
          // read as false.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfTuneIn));
          _tmpTuneIn = _tmp_1 != 0;
          _item.tuneIn = _tmpTuneIn;
          _item.thumbnail = _tmpThumbnail;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Rebuilds origin and destination from the prefixed columns. Unlike the message readers, a Place
   * is always created, even when all three of its columns are NULL, and a thumbnail is always
   * created too. Origin, destination and thumbnail are therefore never null on a journey read
   * back.
   */
  @Override
  public Maybe<List<JourneyTemplate>> getJourneyTemplatesByMessage(final String messageId) {
    final String _sql = "SELECT * FROM JourneyTemplate WHERE messageId == ? ";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, messageId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _columnIndexOfPolyline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polyline");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfTravelTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "travelTime");
        final int _columnIndexOfFallbackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fallbackUrl");
        // The prefixed names map to unprefixed local variables. The variables ending in _1 belong
        // to the destination.
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Originaddress");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Originlatitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Originlongitude");
        final int _columnIndexOfAddress_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationaddress");
        final int _columnIndexOfLatitude_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationlatitude");
        final int _columnIndexOfLongitude_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationlongitude");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<JourneyTemplate> _result = new ArrayList<JourneyTemplate>();
        while (_stmt.step()) {
          final Location _tmpLatlng;
          // A coordinate pair is dropped only when both of its columns are NULL; a single NULL
          // coordinate reads as 0.0.
          if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLatlng = null;
          } else {
            _tmpLatlng = new Location();
            _tmpLatlng.latitude = _stmt.getDouble(_columnIndexOfLatitude);
            _tmpLatlng.longitude = _stmt.getDouble(_columnIndexOfLongitude);
          }
          final Place _tmpOrigin;
          _tmpOrigin = new Place();
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpOrigin.address = null;
          } else {
            _tmpOrigin.address = _stmt.getText(_columnIndexOfAddress);
          }
          _tmpOrigin.latlng = _tmpLatlng;
          final Location _tmpLatlng_1;
          if (_stmt.isNull(_columnIndexOfLatitude_1) && _stmt.isNull(_columnIndexOfLongitude_1)) {
            _tmpLatlng_1 = null;
          } else {
            _tmpLatlng_1 = new Location();
            _tmpLatlng_1.latitude = _stmt.getDouble(_columnIndexOfLatitude_1);
            _tmpLatlng_1.longitude = _stmt.getDouble(_columnIndexOfLongitude_1);
          }
          final Place _tmpDestination;
          _tmpDestination = new Place();
          if (_stmt.isNull(_columnIndexOfAddress_1)) {
            _tmpDestination.address = null;
          } else {
            _tmpDestination.address = _stmt.getText(_columnIndexOfAddress_1);
          }
          _tmpDestination.latlng = _tmpLatlng_1;
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final int _tmpWidth;
          _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
          final int _tmpHeight;
          _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
          // A Thumbnail is built on every row; a NULL url stays null, and a NULL width or height
          // reads as 0.
          final Thumbnail _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
          final JourneyTemplate _item;
          _item = new JourneyTemplate();
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _item.messageId = null;
          } else {
            _item.messageId = _stmt.getText(_columnIndexOfMessageId);
          }
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _item.startTime = null;
          } else {
            _item.startTime = _stmt.getLong(_columnIndexOfStartTime);
          }
          if (_stmt.isNull(_columnIndexOfEndTime)) {
            _item.endTime = null;
          } else {
            _item.endTime = _stmt.getLong(_columnIndexOfEndTime);
          }
          if (_stmt.isNull(_columnIndexOfPolyline)) {
            _item.polyline = null;
          } else {
            _item.polyline = _stmt.getText(_columnIndexOfPolyline);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfDistance)) {
            _item.distance = null;
          } else {
            // distance and travelTime are boxed ints: NULL gives null, and any other value is
            // narrowed from long to int.
            _item.distance = (int) (_stmt.getLong(_columnIndexOfDistance));
          }
          if (_stmt.isNull(_columnIndexOfTravelTime)) {
            _item.travelTime = null;
          } else {
            _item.travelTime = (int) (_stmt.getLong(_columnIndexOfTravelTime));
          }
          if (_stmt.isNull(_columnIndexOfFallbackUrl)) {
            _item.fallbackUrl = null;
          } else {
            _item.fallbackUrl = _stmt.getText(_columnIndexOfFallbackUrl);
          }
          _item.origin = _tmpOrigin;
          _item.destination = _tmpDestination;
          _item.thumbnail = _tmpThumbnail;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Reads detail journeys with the same column names as the plain journey reader, but builds each
   * object through a constructor with primitive times and lengths. Reads once and returns a
   * possibly empty list.
   */
  @Override
  public Maybe<List<JourneyDetailTemplate>> getJourneyDetailTemplatesByMessage(
      final String messageId) {
    final String _sql = "SELECT * FROM JourneyDetailTemplate WHERE messageId == ? ";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, messageId);
        }
        final int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageId");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final int _columnIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endTime");
        final int _columnIndexOfPolyline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polyline");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfTravelTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "travelTime");
        final int _columnIndexOfFallbackUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fallbackUrl");
        final int _columnIndexOfAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Originaddress");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Originlatitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Originlongitude");
        final int _columnIndexOfAddress_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationaddress");
        final int _columnIndexOfLatitude_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationlatitude");
        final int _columnIndexOfLongitude_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationlongitude");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnailUrl");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final List<JourneyDetailTemplate> _result = new ArrayList<JourneyDetailTemplate>();
        while (_stmt.step()) {
          final JourneyDetailTemplate _item;
          final String _tmpMessageId;
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _stmt.getText(_columnIndexOfMessageId);
          }
          final long _tmpStartTime;
          // startTime and endTime are read without a null check, because this table is written
          // only from primitives. A NULL would read as 0.
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime);
          final String _tmpPolyline;
          if (_stmt.isNull(_columnIndexOfPolyline)) {
            _tmpPolyline = null;
          } else {
            _tmpPolyline = _stmt.getText(_columnIndexOfPolyline);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final int _tmpDistance;
          // Distance and travel time are narrowed to int, and a stored value above the int range
          // wraps.
          _tmpDistance = (int) (_stmt.getLong(_columnIndexOfDistance));
          final int _tmpTravelTime;
          _tmpTravelTime = (int) (_stmt.getLong(_columnIndexOfTravelTime));
          final String _tmpFallbackUrl;
          if (_stmt.isNull(_columnIndexOfFallbackUrl)) {
            _tmpFallbackUrl = null;
          } else {
            _tmpFallbackUrl = _stmt.getText(_columnIndexOfFallbackUrl);
          }
          final Location _tmpLatlng;
          // Origin coordinates are decoded with the same both-NULL rule as the plain journey
          // reader.
          if (_stmt.isNull(_columnIndexOfLatitude) && _stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLatlng = null;
          } else {
            _tmpLatlng = new Location();
            _tmpLatlng.latitude = _stmt.getDouble(_columnIndexOfLatitude);
            _tmpLatlng.longitude = _stmt.getDouble(_columnIndexOfLongitude);
          }
          final Place _tmpOrigin;
          _tmpOrigin = new Place();
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpOrigin.address = null;
          } else {
            _tmpOrigin.address = _stmt.getText(_columnIndexOfAddress);
          }
          _tmpOrigin.latlng = _tmpLatlng;
          final Location _tmpLatlng_1;
          if (_stmt.isNull(_columnIndexOfLatitude_1) && _stmt.isNull(_columnIndexOfLongitude_1)) {
            _tmpLatlng_1 = null;
          } else {
            _tmpLatlng_1 = new Location();
            _tmpLatlng_1.latitude = _stmt.getDouble(_columnIndexOfLatitude_1);
            _tmpLatlng_1.longitude = _stmt.getDouble(_columnIndexOfLongitude_1);
          }
          final Place _tmpDestination;
          _tmpDestination = new Place();
          if (_stmt.isNull(_columnIndexOfAddress_1)) {
            _tmpDestination.address = null;
          } else {
            _tmpDestination.address = _stmt.getText(_columnIndexOfAddress_1);
          }
          _tmpDestination.latlng = _tmpLatlng_1;
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final int _tmpWidth;
          _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
          final int _tmpHeight;
          _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
          final Thumbnail _tmpThumbnail = new Thumbnail(_tmpUrl,_tmpWidth,_tmpHeight);
          // Constructor order is messageId, origin, destination, then the two times, polyline,
          // type, distance, travelTime, thumbnail and fallbackUrl. This differs from the column
          // order, so a swap here would not be caught by types where two neighbours share a type.
          _item = new JourneyDetailTemplate(_tmpMessageId,_tmpOrigin,_tmpDestination,_tmpStartTime,_tmpEndTime,_tmpPolyline,_tmpType,_tmpDistance,_tmpTravelTime,_tmpThumbnail,_tmpFallbackUrl);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Watches ChannelSetting and, each time the table changes, decodes the first row whose channelId
   * matches; an updateChannelTuned call, for example, triggers a re-run. When no row matches, the
   * lambda returns null, and Room does not deliver a null item to the Flowable, so that run emits
   * nothing.
   */
  @Override
  public Flowable<ChannelSetting> getChannelSetting(final String channelId) {
    final String _sql = "SELECT * FROM ChannelSetting WHERE channelId == ?";
    return RxRoom.createFlowable(__db, false, new String[] {"ChannelSetting"}, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null channelId binds NULL, and channelId == NULL never matches, so nothing is emitted.
        if (channelId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, channelId);
        }
        final int _columnIndexOfChannelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfChannelIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelIcon");
        final int _columnIndexOfTuned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tuned");
        final int _columnIndexOfMessageCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageCount");
        final int _columnIndexOfBotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "botId");
        final ChannelSetting _result;
        // Only the first matching row is decoded; any further rows with the same channelId are
        // ignored.
        if (_stmt.step()) {
          _result = new ChannelSetting();
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _result.channelId = null;
          } else {
            _result.channelId = _stmt.getText(_columnIndexOfChannelId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _result.description = null;
          } else {
            _result.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfChannelIcon)) {
            _result.channelIcon = null;
          } else {
            _result.channelIcon = _stmt.getText(_columnIndexOfChannelIcon);
          }
          final boolean _tmpTuned;
          final int _tmp;
          // tuned is decoded as nonzero-means-true, matching the 1 or 0 that updateChannelTuned
          // writes.
          _tmp = (int) (_stmt.getLong(_columnIndexOfTuned));
          _tmpTuned = _tmp != 0;
          _result.tuned = _tmpTuned;
          // messageCount is read without a null check and narrowed to int, so a NULL reads as 0.
          _result.messageCount = (int) (_stmt.getLong(_columnIndexOfMessageCount));
          if (_stmt.isNull(_columnIndexOfBotId)) {
            _result.botId = null;
          } else {
            _result.botId = _stmt.getText(_columnIndexOfBotId);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list, so no type converter classes are registered for this DAO. Booleans,
   * nested objects and nullable numbers are all converted inline in the adapters and readers
   * above.
   */
  @NonNull
  public static List<Class<?>> getConverterClasses() {
    return Collections.emptyList();
  }
}
