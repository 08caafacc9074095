package com.garnolio.fj.data.api

/** AI 角色详情查询 */
data class CharacterDetailRequest(val aiId: Int)
