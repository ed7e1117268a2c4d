/*
 * Maps a comment to a BaseModel and recursively maps its page of replies, so nested replies become
 * childModels built by this same method.
 */
package com.sydetec.dailycast.achilles.mapper;

import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.mvc.converter.Converter;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;

public class CommentMapper implements Converter<Comment, BaseModel> {

    @Override
    public BaseModel convert(Comment comment) {
        BaseModel model = new BaseModel();
        model.id = comment.id;
        model.indexId = comment.indexId;
        model.description = comment.content;
        model.createAt = comment.createdAt;
        model.likeCount = comment.likeCount;
        model.user = comment.user;
        model.atUser = comment.atUser;
        model.video = comment.video;
        // The comment's uped flag is stored in the model's liked field.
        model.liked = comment.uped;
        model.childCount = comment.childCount;

        // nextPageToken is copied whenever a children page exists, even if that page has no items;
        // childModels stays null when the page is missing or empty.
        if (comment.children != null) {
            model.nextPageToken = comment.children.nextPageToken;
            if (comment.children.items != null && comment.children.items.size() > 0) {
                model.childModels = new ArrayList<>();
                for (Comment c : comment.children.items) {
                    // Each reply is converted together with its own children, so the model's depth
                    // follows the nesting of the response.
                    model.childModels.add(convert(c));
                }
            }
        }
        return model;
    }
}
